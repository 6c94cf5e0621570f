package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * How often the float shortcut showed: its show way, the times today and the last day (yyyy-MM-dd).
 */
public class FloatShow {
    @SerializedName("last_show_datas")
    public String lastShowDatas;
    @SerializedName("show_times")
    public int showTimes;
    @SerializedName("show_way")
    public int showWay;
}
