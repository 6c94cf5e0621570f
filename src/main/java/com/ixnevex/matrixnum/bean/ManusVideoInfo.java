/*
 * Holds the short-video manuscript answer, which Gson fills from its "data" object. Topic and
 * circle arrive as single nested objects, the tags as a list, and the video's width and height as
 * text rather than numbers.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getManusVideo: a short video manuscript with its topic, circle and tags.
 */
public class ManusVideoInfo extends BaseResult {

    @SerializedName("data")
    public VideoData videoData;

    public static class VideoData {
        public int video_id;
        public String video_title;
        public String video_intro;
        public String video_src;
        public String img;
        public String position;
        public String video_width;
        public String video_height;
        @SerializedName("tag_list")
        public List<GroupResp> tagList;
        public Topic topic;
        public Group group;
    }

    public static class Topic {
        public int tid;
        public String name;
    }

    public static class Group {
        public int gid;
        public String name;
    }
}
