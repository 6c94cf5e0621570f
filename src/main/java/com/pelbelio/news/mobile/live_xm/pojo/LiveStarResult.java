package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * Answer envelope of ApiService (code, status, msg, show_msg).
 */
public class LiveStarResult extends BaseResult {
}
