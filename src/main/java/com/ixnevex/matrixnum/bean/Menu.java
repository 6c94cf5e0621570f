/*
 * Wraps the MenuResp that the publish-menu answer carries under "data".
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getPublishMenu.
 */
public class Menu extends BaseResult {
    @SerializedName("data")
    public MenuResp menuResp;
}
