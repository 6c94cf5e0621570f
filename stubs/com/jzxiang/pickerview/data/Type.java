// Stand-in for the jzxiang TimePickerDialog library (not served): what the picker lets the user pick.
package com.jzxiang.pickerview.data;

public enum Type {
    /** A year and a month. */
    YEAR_MONTH
}
