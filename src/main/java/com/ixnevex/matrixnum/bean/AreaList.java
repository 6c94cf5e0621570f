package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An area (region) of accounts.
 */
public class AreaList {
    public String name;
    @SerializedName("area_code")
    public String areaCode;
    public boolean isChecked;
}
