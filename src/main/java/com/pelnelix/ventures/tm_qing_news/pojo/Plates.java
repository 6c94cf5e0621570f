/*
 * Maps a list response: the inherited code and message fields plus data, a list of Plate entries.
 * Each Plate carries its display settings in ExtendStyle and TemplateConf and its content in three
 * lists of information, topics and matrix items.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 榜单实体类
 */
public class Plates extends BaseResult {


    /**
     * Layout settings for a plate; numeric-looking values such as row and col arrive as strings,
     * while numInScreen is a double that can be fractional and the flags are ints.
     */
    public static class ExtendStyle {
        @SerializedName("row")
        public String row;
        @SerializedName("col")
        public String col;
        @SerializedName("dynamic_rate")
        public String dynamicRate;

        @SerializedName("widthHeight")
        public String widthHeight;

        @SerializedName("num_in_screen")
        public double numInScreen;

        /**
         * 是否滚动条
         */
        @SerializedName("is_more")
        public int isMore;

        /**
         * 是不是有阴影 滚动分类图片
         */
        @SerializedName("kuaixun_is_shadow")
        public int kuaixunIsShadow;
        /**
         * 滚动分类图片属性
         */
        @SerializedName("kuaixun_proportion")
        public String kuaixunProportion;
        /**
         * 云媒体列表默认展示标题
         */
        @SerializedName("is_title_shown")
        public int isTitleShown;
        /**
         * 视频是否跳转到详情
         */
        @SerializedName("is_video_detail")
        public int isVideoDetail;

        /**
         * 禁用云列表滚动
         *  forbid_scroll  0禁用 1开启
         */
        @SerializedName("forbid_scroll")
        public int forbid_scroll;

        /**
         * 配置-更多页面的路径
         */
        @SerializedName("more_android_url")
        public String moreAndroidUrl;
        /**
         * 配置-更多页面的参数配置
         */
        @SerializedName("more_android_param")
        public String moreAndroidParam;

    }

    /**
     * Carousel and more-link settings; both values come as strings, so callers must parse them
     * before comparing to 0.
     */
    public static class TemplateConf{
        /**
         * 是不是跑马灯
         * 0停止,1开启
         */
        @SerializedName("style")
        public String style;
        /**
         * 是否要显示更多
         * limit为0或超出,不显示更多,否则显示更多
         */
        @SerializedName("limit")
        public String limit;

    }

    /**
     * One plate entry from data, with its styling, header flags and content lists; any list whose
     * key is absent stays null.
     */
    public static class Plate {

        /**
         * 主题背景颜色
         */
        @SerializedName("back_color")
        public String backColor;

        /**
         * banner类型，1纯色 2图片 3视频 4关联模块
         */
        @SerializedName("banner_style")
        public int bannerStyle;
        @SerializedName("banner_proportion")
        public String bannerProportion;

        @SerializedName("plate_id")
        public int plateId;

        /**
         * 是不是要播放语音
         */
        @SerializedName("is_play_voice")
        public int isPlayVoice;

        @SerializedName("plate_name")
        public String plateName;

        @SerializedName("icon")
        public String icon;

        @SerializedName("slide")
        public int slide;

        @SerializedName("head_icon")
        public String headIcon;

        // 模版配置
        @SerializedName("extend_style")
        public ExtendStyle extendStyle;

        @SerializedName("template_conf")
        public TemplateConf templateConf;

        // 是否显示标题
        @SerializedName("is_show_header")
        public int isShowHeader;

        /**
         * Holds Information items from the key information_list.
         */
        @SerializedName("information_list")
        public List<Information> serviceLists;

        @SerializedName("topic_list")
        public List<TopicDatas> topicList;

        @SerializedName("recommend_matrix_list")
        public List<MatrixListInfo> matrixListInfos;

        // 外接组件
        @SerializedName("other_component")
        public String otherComponent;

        /**
         * transient, so Gson skips it in both directions and it stays 0 until set in code.
         */
        public transient int discoverPageIndex;

    }

    /**
     * The key data holds the plate array; it is null if the response omits it.
     */
    @SerializedName("data")
    public List<Plate> plateList;

}
