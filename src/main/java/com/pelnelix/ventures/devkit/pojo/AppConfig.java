/*
 * Gson model of the app configuration response: a config id plus a nested Config whose public
 * fields are filled from the JSON keys named in each @SerializedName. Keys absent from the JSON
 * leave fields at Java defaults (false, 0, null), so callers must cope with null strings and
 * lists.
 */
package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AppConfig {
    public static final String Y_J = "yj";
    public static final String Z_J = "zj";

    @SerializedName("config_id")
    public int configId;
    /**
     * Gson fills Config only when config_json is a JSON object; a null or missing value leaves
     * this field null.
     */
    @SerializedName("config_json")
    public Config config;

    public static class Config {
        @SerializedName("classSwitch")
        public boolean classSwitch;//职教接口大接口是否拼接分类id 0：不拼接 1：拼接
        /**
         * Reads default_city, not a key named area.
         */
        @SerializedName("default_city")
        public String area;
        /**
         * defaultCount comes from default_plate_count and defaultIndex from
         * default_show_plate_count, and both stay 0 when absent.
         */
        @SerializedName("default_plate_count")
        public int defaultCount;
        @SerializedName("default_show_plate_count")
        public int defaultIndex;
        @SerializedName("siteLogo")
        public String siteLogo;
        @SerializedName("siteLogoDetail")
        public String siteLogoDetail;
        @SerializedName("siteHomeLogo")
        public String siteHomeLogo;
        @SerializedName("appSiteName")
        public String appSiteName; // 站点名称
        @SerializedName("infoShortcuts")
        public boolean infoShortcuts;
        @SerializedName("infoShortIcon")
        public String infoShortIcon;
        @SerializedName("shortcutsImage")
        public String shortcutsImage;
        @SerializedName("infoShortcutsWay")
        public String infoShortcutsWay;
        @SerializedName("externalLink")
        public String externalLink;
        @SerializedName("pic_proportion")
        public String picProportion;
        @SerializedName("pic_type")
        public String picType;
        @SerializedName("autoCloseTime")
        public int autoCloseTime;
        @SerializedName("ad_custom_txt")
        public String adCustomTxt;
        @SerializedName("camera_color")
        public String cameraColor;
        /**
         * Filled from sub_color despite the field name.
         */
        @SerializedName("sub_color")
        public String helpColor;

        /**
         * The storage bucket and endpoint are read as plain strings, and no "http" prefix is added
         * here.
         */
        @SerializedName("bucket")
        public String bucket;
        @SerializedName("endpoint")
        public String endpoint;

        @SerializedName("reporterSwitch")
        public boolean reporterSwitch; // 记者是否开启
        @SerializedName("projection_switch")
        public boolean projectionSwitch; // 全屏直播   0：关   1：开
        @SerializedName("live_version")
        public String liveVersion;// 直播版本号
        /**
         * An int read from is_show_program, unlike the boolean switches around it.
         */
        @SerializedName("is_show_program")
        public int showMenu; //是否显示节目单
        @SerializedName("saas_domain")
        public String saasDomain;

        @SerializedName("isEnableMedia")
        public boolean isEnableMedia; // 是否显示媒体跳转入口
        @SerializedName("isEnableCommentNum")
        public boolean isEnableCommentNum; // 评论数开关
        @SerializedName("isEnableScanNum")
        public boolean isEnableScanNum; // 浏览量数开关
        @SerializedName("isEnableLikeNum")
        public boolean isEnableLikeNum; // 点赞数开关
        @SerializedName("matrixLogo")
        public String matrixLogo; // matrix Logo
        @SerializedName("detailShowLogo")
        public boolean detailShowLogo; // 详情页是否显示Logo
        @SerializedName("showTimes")
        public int showTimes; // 启动页显示时间
        @SerializedName("showWay")
        public int showWay; // 启动页显示方式
        @SerializedName("isShowMatrixClassTopicGroup")
        public boolean isShowMatrixClassTopicGroup; // 专题和分组信息
        @SerializedName("shareLogo")
        public String shareLogo;
        @SerializedName("top_alias")
        public String topAlias;
        @SerializedName("theme_alias")
        public String themeAlias;
        @SerializedName("tag_color")
        public String tagColor; // 标题页面标题颜色
        /**
         * These two fields keep snake-style names; only the key strings matter to Gson.
         */
        @SerializedName("is_video_transferBtn")
        public boolean is_video_transferBtn; // 视屏点赞和评论是否显示
        @SerializedName("is_video_commentInput")
        public boolean is_video_commentInput; ///视频评论  是否自动弹出键盘
        @SerializedName("top_right_icon")
        public String topRightIcon; // 顶部右侧菜单按钮icon
        @SerializedName("is_video_study")
        public boolean isVideoStudy; // 是否显示视频
        @SerializedName("exposure_threshold")
        public int exposureThreshold; // 曝光阈值
        @SerializedName("plate_highlight")
        public boolean plateHighlight; // 头条,视频点击红色高亮
        /**
         * The ecloud_ keys, including the access key id and secret, are carried as plain strings
         * in this object.
         */
        @SerializedName("ecloud_endpoint")
        public String ecloudEndpoint;
        @SerializedName("ecloud_accessKeyId")
        public String ecloudAccessKeyId;
        @SerializedName("ecloud_secretAccessKey")
        public String ecloudSecretAccessKey;
        @SerializedName("ecloud_domain")
        public String ecloudDomain;
        @SerializedName("ecloud_Bucket")
        public String ecloudBucket;
        @SerializedName("editorSwitch")
        public boolean editorSwitch; // 小编推荐开关
        @SerializedName("fixed_plate_count")
        public int fixedCount; // 固定的板块数量

        /**
         * Holds the access key, secret key, server address and bucket for another object-storage
         * service, each null when its key is missing.
         */
        @SerializedName("huawei_obs_access_key_id")
        public String huaweiObsAccessKeyId;// accessKey
        @SerializedName("huawei_obs_secret_access_key")
        public String huaweiObsSecretAccessKey;// secretKey
        @SerializedName("huawei_obs_server")
        public String huaweiObsServer;// obs服务器地址
        @SerializedName("huawei_obs_Bucket")
        public String huaweiObsBucket;//Bucket


        @SerializedName("matrixSwitch")
        public boolean matrixSwitch;//是否显示联系我们按钮，0->不显示, 1-> 显示

        @SerializedName("cloudCompany")
        public String cloudCompany; // 默认为天上聚合  “ali” 为阿里云   “wangsu” 为网宿
        @SerializedName("customDomain")
        public String customDomain; // 自定义加速域名
        @SerializedName("showCurTabLine")
        public boolean showCurTabLine;//是否显示板块下栏
        @SerializedName("isNORestrictThumbs")
        public boolean isNORestrictThumbs;//是否允许取消点赞
        @SerializedName("webview_userAgent")
        public String userAgent; //UA头

        /**
         * Read from a JSON array of strings; if the key is missing the list is null, not empty.
         */
        @SerializedName("scan_white_list")
        public List<String> whiteList; // webview 白名单

        @SerializedName("isShowLogoAndName")
        public boolean isShowLogoAndName;
        @SerializedName("isShowClassTag")
        public boolean isShowClassTag; // 标题,视频显示分组
        @SerializedName("androidParams")
        public String androidParams;//广告安卓平台区分经纬度
        @SerializedName("androidAds")
        public String androidAds;
        /**
         * Holds an arbitrary JSON object. Because the value type is Object, Gson gives nested
         * maps, lists, strings, booleans and a Double for every number, so an integer 1 arrives as
         * 1.0.
         */
        @SerializedName("header")
        public Map<String, Object> header;

        @SerializedName("isShowThemePic")
        public boolean isShowThemePic;
        /**
         * Also a list of strings, null when the key is absent.
         */
        @SerializedName("effectiveDate")
        public List<String> effectiveDate; // 当前版本第一次使用的日期

        @SerializedName("isShowMention")
        public boolean isShowMention;//是否显示在@页面  0不显示 1显示

        /**
         * Stays 0 when topStyle is missing, which selects the first style listed.
         */
        @SerializedName("topStyle")
        public int topStyle; // 频道页面头部样式  0最新简洁  1最新浮动  2最新原样
    }
}
