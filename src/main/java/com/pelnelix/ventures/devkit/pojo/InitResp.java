package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Both URLs stay null if the response omits their keys.
 */
public class InitResp {
    @SerializedName("init_url")
    public String initUrl;
    @SerializedName("config_file")
    public String configFile;
}
