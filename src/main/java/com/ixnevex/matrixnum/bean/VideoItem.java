package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A short video of a list: its cover, title, author and likes.
 */
public class VideoItem {
    public int id;
    public String title;
    public String img;
    @SerializedName("video_src")
    public String videoSrc;
    @SerializedName("matrix_id")
    public int matrixId;
    @SerializedName("matrix_name")
    public String matrixName;
    @SerializedName("matrix_logo")
    public String matrixLogo;
    @SerializedName("like_num")
    public int likeNum;
}
