/*
 * Plain string fields with no SerializedName, so Gson matches JSON keys to these exact snake_case
 * names.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * H5调原生扫描登录 传过来的参数
 */

public class WebUser {
    public String member_name;

    public String member_real_name;

    public String member_nickname;

    public String head_pic;

    public String mobile;

    public String token;

    public String member_id;

    public String device_code;

    public String member_code;
}
