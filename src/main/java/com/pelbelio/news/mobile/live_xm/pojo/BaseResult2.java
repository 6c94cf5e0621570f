package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * Answer envelope of ApiService (code, status, msg, show_msg).
 */
public class BaseResult2 extends BaseResult {
}
