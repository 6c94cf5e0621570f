package com.ixnevex.matrixnum.bean;

import com.google.gson.Gson;

/**
 * One picture of an atlas with its caption. It goes out as a form field, so its text is its JSON.
 */
public class AtlasDepictResp {

    public String img;
    public String depict;

    public AtlasDepictResp(String img, String depict) {
        this.img = img;
        this.depict = depict;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
