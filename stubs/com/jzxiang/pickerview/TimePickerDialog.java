// Stand-in for the jzxiang TimePickerDialog library (not served; the original is a support-library
// DialogFragment): an AndroidX DialogFragment with a year wheel and a month wheel between the minimum and
// maximum times, which hands the picked month to its OnDateSetListener when the sure button is pressed.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder config = new Builder();
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar min = calendar(config.minMillseconds);
        Calendar max = calendar(Math.max(config.maxMillseconds, config.minMillseconds));
        Calendar current = calendar(Math.min(Math.max(config.currentMillseconds, min.getTimeInMillis()),
                max.getTimeInMillis()));
        yearWheel = wheel(config.yearText);
        yearWheel.setMinValue(min.get(Calendar.YEAR));
        yearWheel.setMaxValue(max.get(Calendar.YEAR));
        yearWheel.setValue(current.get(Calendar.YEAR));
        yearWheel.setWrapSelectorWheel(config.cyclic);
        monthWheel = wheel(config.monthText);
        yearWheel.setOnValueChangedListener((picker, oldYear, year) -> setMonthRange(min, max));
        setMonthRange(min, max);
        monthWheel.setValue(current.get(Calendar.MONTH) + 1);

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearWheel);
        wheels.addView(monthWheel);
        TextView title = new TextView(requireContext());
        title.setText(config.title);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(config.themeColor);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setCustomTitle(title)
                .setView(wheels)
                .setPositiveButton(config.sure, (d, which) -> answer())
                .setNegativeButton(config.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(config.themeColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(config.normalColor);
        });
        return dialog;
    }

    /** Months before the minimum or after the maximum cannot be picked in their years. */
    private void setMonthRange(Calendar min, Calendar max) {
        int year = yearWheel.getValue();
        monthWheel.setMinValue(year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1);
        monthWheel.setMaxValue(year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12);
        monthWheel.setWrapSelectorWheel(config.cyclic);
    }

    /** The wheels show in the selector colour (a NumberPicker has one text colour); the normal colour is
     * the cancel button's. */
    private NumberPicker wheel(String unit) {
        NumberPicker wheel = new NumberPicker(requireContext());
        wheel.setFormatter(value -> value + unit);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Below Android 10 the wheels keep the platform's default text colour and size, because
        // NumberPicker's setTextColor and setTextSize exist only from API 29; the library's wheels
        // take the selector colour and text size on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(config.selectorColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.textSize,
                    getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    private void answer() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        if (config.callBack != null) config.callBack.onDateSet(this, picked.getTimeInMillis());
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static class Builder {

        private OnDateSetListener callBack;
        private String cancel = "";
        private String sure = "";
        private String title = "";
        private String yearText = "";
        private String monthText = "";
        private boolean cyclic = true;
        private long minMillseconds;
        private long maxMillseconds = System.currentTimeMillis();
        private long currentMillseconds = System.currentTimeMillis();
        private int themeColor = Color.DKGRAY;
        private int normalColor = Color.GRAY;
        private int selectorColor = Color.BLACK;
        private int textSize = 12;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long minMillseconds) {
            this.minMillseconds = minMillseconds;
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            this.maxMillseconds = maxMillseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long currentMillseconds) {
            this.currentMillseconds = currentMillseconds;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** The one type that the stand-in knows, YEAR_MONTH. */
        public Builder setType(Type type) {
            // The type argument is ignored here, so the dialog shows a year wheel and a month
            // wheel whatever type is given, whereas the library's builder chooses its wheels from
            // the type.
            return this;
        }

        public Builder setWheelItemTextNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int selectorColor) {
            this.selectorColor = selectorColor;
            return this;
        }

        /** In sp. */
        public Builder setWheelItemTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
