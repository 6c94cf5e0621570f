/*
 * A text view that counts down once per second and shows the remaining seconds, or the idle "get
 * code" text when not counting. Its state (remaining milliseconds, counting flag, save time) is
 * written to SharedPreferences by onPause. It is read back either at construction or when the
 * window regains focus, subtracting the time that passed while saved. The host must call onPause
 * itself, as BindingPhoneActivity does, or nothing is saved.
 */
package com.bralabex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountDownTextView extends AppCompatTextView {
    private String TAG = CountDownTextView.class.getName();

    private CountDownTimer countDownTimer;
    private long timeLeftInMillis;
    private boolean isCounting;
    private SharedPreferences sharedPreferences;
    private long lastSavedTimestamp;


    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownTextView);
        String type = typedArray.getString(R.styleable.CountDownTextView_type);
        typedArray.recycle();
        // The preference file is named after the view's "type" attribute, so views with different
        // types keep separate countdowns and views with the same type share one.
        sharedPreferences = getContext().getSharedPreferences("CountDownPrefs_" + type, Context.MODE_PRIVATE);
        timeLeftInMillis = sharedPreferences.getLong("timeLeftInMillis", 0);
        isCounting = sharedPreferences.getBoolean("isCounting", false);
        lastSavedTimestamp = sharedPreferences.getLong("lastSavedTimestamp", 0);
        updateText();
        // Resumes a saved countdown minus the time since it was saved. For example, 40000 ms left
        // saved 15000 ms ago restarts at 25000 ms; if 45000 ms had passed, the countdown is
        // cleared instead.
        if (isCounting) {
            long currentTimestamp = System.currentTimeMillis();
            long elapsedTime = currentTimestamp - lastSavedTimestamp;
            if (elapsedTime < timeLeftInMillis) {
                timeLeftInMillis -= elapsedTime;
                startCountDown();
            } else {
                timeLeftInMillis = 0;
                isCounting = false;
                updateText();
            }
        }
    }

    public boolean isCounting() {
        return isCounting;
    }

    /**
     * Integer division drops the fraction, so 59999 ms reports 59 seconds.
     */
    public long getSeconds() {
        if (isCounting) {
            return timeLeftInMillis / 1000;
        }
        return 0;
    }

    /**
     * A request made while already counting is ignored, leaving the running countdown unchanged.
     */
    public void startCountDown(long millisecond) {
        if (!isCounting) {
            this.timeLeftInMillis = millisecond;
            startCountDown();
        }
    }

    private void startCountDown() {
        // A new timer is built from the current timeLeftInMillis and ticks every 1000 ms, with
        // each tick updating the stored remainder.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillis = millisUntilFinished;
                updateText();
            }

            @Override
            public void onFinish() {
                timeLeftInMillis = 0;
                isCounting = false;
                updateText();
            }
        };
        isCounting = true;
        countDownTimer.start();
    }


    private void updateText() {
        if (isCounting) {
            long seconds = timeLeftInMillis / 1000;
            String timeLeftFormatted = String.format(Locale.CHINESE, "%d秒重新获取", seconds);
            setText(timeLeftFormatted);
        } else {
            setText("获取验证码");
        }
    }

    /**
     * Cancels and nulls the timer, which onWindowFocusChanged relies on to know it must restart.
     * It then stores the state with the current time so the elapsed pause can be subtracted later.
     */
    public void onPause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        lastSavedTimestamp = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("timeLeftInMillis", timeLeftInMillis);
        editor.putBoolean("isCounting", isCounting);
        editor.putLong("lastSavedTimestamp", lastSavedTimestamp);
        editor.apply();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // A null timer together with isCounting means the countdown was paused by onPause; a
        // running timer is left alone, so the countdown is not started twice.
        if (hasWindowFocus && isCounting && countDownTimer == null) {
            long elapsedTime = System.currentTimeMillis() - lastSavedTimestamp;
            if (elapsedTime < timeLeftInMillis) {
                timeLeftInMillis -= elapsedTime;
                startCountDown();
            } else {
                timeLeftInMillis = 0;
                isCounting = false;
                updateText();
            }
        }
    }
}
