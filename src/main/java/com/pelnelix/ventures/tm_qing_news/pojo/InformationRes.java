/*
 * A page of list items as Gson reads it: the JSON data object maps to page, which carries the
 * items, total and total_page.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of list items.
 */
public class InformationRes extends BaseResult {
    @SerializedName("data")
    public Page page;

    public static class Page {
        @SerializedName("list")
        public List<Information> list;
        @SerializedName("total")
        public int total;
        @SerializedName("total_page")
        public int totalPage;
    }
}
