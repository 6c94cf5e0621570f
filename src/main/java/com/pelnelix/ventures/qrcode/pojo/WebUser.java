/*
 * Plain holder of public, mutable user and device fields with no behaviour.
 */
package com.pelnelix.ventures.qrcode.pojo;

public class WebUser {
    public String device_code;

    public String member_code;
    public String member_id;
    public String member_name;
    public String member_nickname;

    public String member_real_name;

    public String mobile;
    public String head_pic;
    public String token;
}
