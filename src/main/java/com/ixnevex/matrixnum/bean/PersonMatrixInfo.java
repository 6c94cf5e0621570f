package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getInfomation: the account's home page data under "data".
 */
public class PersonMatrixInfo extends BaseResult {

    @SerializedName("data")
    public PersonMatrixDetails details;
}
