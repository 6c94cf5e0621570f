package com.ixnevex.tmkit.dev.track2.model;

/**
 * The signed-in user that tracked events are reported for.
 */
public class UserInfo {
    public String userCode;
    public String userName;
    public String realName;
    public String status;
    public String email;
    public String mobile;
    public String tel;
    public String headPic;
    public String deleted;
    /** 1 male, 2 otherwise */
    public int sex;
}
