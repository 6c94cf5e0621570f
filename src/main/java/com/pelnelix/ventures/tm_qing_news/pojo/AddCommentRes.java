package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a new comment: code, msg and show_msg of BaseResult.
 */
public class AddCommentRes extends BaseResult {
}
