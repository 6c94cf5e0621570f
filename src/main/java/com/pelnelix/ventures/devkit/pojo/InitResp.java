package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;
import com.ixnevex.fc.android.sdk.core.config.Config;

/**
 * Without its key, initUrl is the settings' init_url (kept in Config) and configFile stays null.
 */
public class InitResp {
    @SerializedName("init_url")
    public String initUrl;
    @SerializedName("config_file")
    public String configFile;

    {
        initUrl = Config.getInstance().getString("init_url");
    }
}
