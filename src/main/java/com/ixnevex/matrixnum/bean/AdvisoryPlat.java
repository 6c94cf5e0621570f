package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plate of the plate picker with its child plates. isOpen is the list's own state.
 */
public class AdvisoryPlat {

    @SerializedName("plate_id")
    public int plateId;
    @SerializedName("plate_name")
    public String plateName;
    public List<AdvisoryPlat> childs;
    public boolean isOpen;
}
