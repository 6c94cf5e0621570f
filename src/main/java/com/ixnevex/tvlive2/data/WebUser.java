package com.ixnevex.tvlive2.data;

/**
 * @titile: app web用户
 */
public class WebUser {
    /**
     * None of these fields is initialised, so any may be null.
     */
    public String mobile;//手机号
    public String member_name;//用户名
    public String member_nickname;
    public String member_real_name;//真实姓名
    public String head_pic;//头像code
    public String token;//登录授权令牌
    public String member_code;//用户code
    public String member_id;//用户id
    public String device_code;//设备code
}
