/*
 * Reuses VideoCommentResult.ListBean for each comment, read from the "data" array beside
 * BaseResult's status fields.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;

import java.util.List;

/**
 * Comments of a media-account video (fcmatrix/client/getVideoComments).
 */
public class ShortCommentResp extends BaseResult {
    @SerializedName("data")
    public List<VideoCommentResult.ListBean> listBeanList;
}
