package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of a theme's items.
 */
public class Theme {
    @SerializedName("list")
    public List<Information> list;
}
