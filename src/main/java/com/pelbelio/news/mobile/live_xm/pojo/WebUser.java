/*
 * Plain public String fields for a token and member and device details; nothing here validates or
 * derives them, so any may be null.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

public class WebUser {

    public String token;
    public String member_id;
    public String member_nickname;
    public String head_pic;
    public String member_name;
    public String mobile;
    public String member_real_name;
    public String member_code;
    public String device_code;

}
