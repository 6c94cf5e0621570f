/*
 * Holds nine public String fields, including a token and several ids, with no serialization
 * annotations, so a reflection-based mapper would use these field names as keys.
 */
package com.ixnevex.matrixnum.bean;

public class WebUser {

    public String head_pic;
    public String member_real_name;
    public String token;
    public String member_code;
    public String member_nickname;
    public String member_name;
    public String mobile;
    public String member_id;
    public String device_code;

}
