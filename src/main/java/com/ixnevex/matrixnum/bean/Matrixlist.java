package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the matrix lists: a field (class) of accounts, or a content of an account with its
 * counters.
 */
public class Matrixlist {
    public int matrix_id;
    public String matrix_name;
    public String matrix_logo;
    public int plateStyle;
    public int plate_id;
    public int type;
    public int status;
    public String url;
    @SerializedName("ext_url")
    public String extUrl;
    public String title;
    public String thumbnail;
    public String img;
    public int identify;
    @SerializedName("type_icon")
    public String typeIcon;
    public String create_time;
    public int comment_num;
    public int share_num;
    public int forward_num;
    public int like_num;
    public int scan_num;
    public int publish_num;
    public int follow;
    public boolean isChecked;
}
