// Stand-in for the jzxiang TimePickerDialog library (not served): the answer of the picker.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    /** The picked time, in milliseconds: the first day of the picked month, at midnight. */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
