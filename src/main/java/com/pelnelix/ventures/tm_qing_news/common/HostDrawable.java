package com.pelnelix.ventures.tm_qing_news.common;

import com.pelnelix.ventures.tm_qing_news.R;

/**
 * The placeholder pictures of list items and the play/pause icons of audio items.
 */
public class HostDrawable {

    private static String hostName;

    /**
     * The app's host (config check_host_name), kept for the pictures of a host that has its own.
     */
    public static void setHostName(String name) {
        hostName = name;
    }

    public static int getItemDefaultImg() {
        return R.drawable.tm_qing_news_item_default;
    }

    public static int getItemRoundDefaultImg() {
        return R.drawable.tm_qing_news_item_default;
    }

    public static int getHorizantalDefaultImg() {
        return R.drawable.tm_qing_news_item_default;
    }

    public static int getHorizantalRoundDefaultImg() {
        return R.drawable.tm_qing_news_item_default;
    }

    public static int getPlayIcon() {
        return R.mipmap.tm_qing_news_items_play_default_icon;
    }

    public static int getPauseIcon() {
        return R.mipmap.tm_qing_news_items_playing_icon;
    }
}
