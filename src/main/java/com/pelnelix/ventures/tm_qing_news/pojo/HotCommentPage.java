/*
 * Gson fills list and total from JSON keys of the same names, and absent keys stay null or zero.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of hot comments.
 */
public class HotCommentPage {
    @SerializedName("list")
    public List<HotComment> list;
    @SerializedName("total")
    public int total;
}
