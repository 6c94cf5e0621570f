package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a follow.
 */
public class AttenReturnBean extends BaseResult {
}
