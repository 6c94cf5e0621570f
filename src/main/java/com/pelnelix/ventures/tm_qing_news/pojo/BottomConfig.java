/*
 * Holds bottom-bar and list display settings that Gson reads from the JSON keys named in each
 * SerializedName.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class BottomConfig {

    @SerializedName("load_url")
    public String loadUrl;
    /**
     * 是否是青海
     */
    @SerializedName("qinghai_state")
    public String isQingHai;

    /**
     * Gson keeps this initializer's value when the key is absent, because the class has a no-arg
     * constructor; a JSON null still overwrites it.
     */
    @SerializedName("no_bottom_param")
    public String noBottomParam = "yes";

    //榜单id
    @SerializedName("fcNewsPlateID")
    public String plateId;

    @SerializedName("fcNewsPlateID2")
    public String plateId2;

    @SerializedName("fcNewsPlateID3")
    public String plateId3;

    @SerializedName("fcNewsPlateID4")
    public String plateId4;

    @SerializedName("fcNewsPlateAddress")
    public String fcNewsPlateAddress;

    /**
     * Both spacing floats stay 0 when their keys are missing.
     */
    @SerializedName("textview_space")
    public float textLineSpace;

    @SerializedName("textview_letter_space")
    public float textViewLetterSpace;

    @SerializedName("itemTitleTextColor")
    public String itemTitleTextColor;

}
