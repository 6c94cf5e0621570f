package com.pelbelio.news.mobile.base.rep;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a user may publish lives (videoa01/api/getlivepermit).
 */
public class PermissonRep extends BaseRep<Object> {
    @SerializedName("ret")
    public boolean ret;

    public boolean isRet() {
        return ret;
    }
}
