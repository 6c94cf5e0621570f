/*
 * Turns a server-supplied category into the class name of the fragment that shows it, then creates
 * that fragment with the arguments it expects. getFragmentName picks the class from typeName; for
 * news-like columns it also looks at the sub-list, url and config style. newInstance reads
 * category.fragmentName, so that field must already hold a class name, normally the one
 * getFragmentName returned. newInstance then builds the fragment by name and fills its Bundle,
 * choosing the branch again by typeName or fragmentName. The constants are the shared vocabulary:
 * fragment class names on one side and server typeName strings on the other.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import me.bravanex.android.devkit.utils.SPEditor;

/**
 * 根据名字映射对应的Fragment
 */

public class CategoryHelper {

    //直播栏目
    public static final String LIVE_FRAGMENT = "com.pelbelio.news.mobile.live_xm.LiveListFragment";

    //广播电台栏目
    public static final String NATIVE_RADIO2 = "com.ixnevex.tvlive2.ui.RadioDetailsNewFragment";

    //广播电台栏目
    public static final String TYPE_RADIO_ZJ = "com.ixnevex.tvlive2.ui.RadioShowZjFragment";

    //电视台
    public static final String NATIVE_TV2 = "com.ixnevex.tvlive2.ui.TvShowDetailsFragment";

    //电视台
    public static final String TYPE_TV_ZJ = "com.ixnevex.tvlive2.ui.TvShowZjFragment";

    //网站链接栏目
    public static final String H5_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.web.HomeH5Fragment";

    //新闻栏目
    public static final String NEWS_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPageFragment";

    //新闻 推荐栏目
    public static final String NEWS_RECOMMEND = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsRecomentFragment";

    //新闻 地域栏目
    public static final String NEIMENG_RECOMMEND = "com.pelnelix.ventures.tm_qing_news.ui.LocationTrackFragment";

    //新闻 视频
    public static final String NEWS_VIDEO_WRAP_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.VideoWrapFragment";

    //热榜
    public static final String NEWS_HOT_LIST = "com.pelnelix.ventures.tm_qing_news.ui.HotListFragment";

    //政声
    public static final String NEWS_POLITICAL_VOICE = "com.pelnelix.ventures.tm_qing_news.ui.PoliticalVoiceFragment";

    public static final String NEW_RECOMMEND = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPersonalityFragment";
    //广播栏目
    public static final String RADIO_FRAGMENT = "com.pelbelio.news.mobile.live_xm.AgentWebFragment";

    //电视台栏目
    public static final String TV_FRAGMENT = "com.pelbelio.news.mobile.live_xm.AgentWebFragment";

    //视频
    public static final String VIDEO_FRAGMENT = "com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment";

    /**
     * Container chosen for any news column with showList 1 and a non-empty sub-list. For it,
     * newInstance saves the sub-list in preferences under new_sub_ plus plateId.
     */
    public static final String NEWS_SUB_MAIN_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.NewsSubMainFragment";

    /**
     * Plays the same container role as NEWS_SUB_MAIN_FRAGMENT but is chosen when config.style is
     * news_banner2. It receives only plate_id and no saved sub-list.
     */
    public static final String BANNER_SUB_MAIN_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.BannerSubMainFragment";


    //视频瀑布流(+) 矩形
    public static final String WATER_FULL_YJ = "com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment";

    //视频瀑布流 矩形
    public static final String WATER_FULL_ZJ = "com.pelbelio.news.mobile.live_xm.video.ui.WaterFallRectangleFragment";

    // 党建板块
    public static final String POLITICAL_INFO = "com.pelnelix.ventures.tm_qing_news.ui.TMPoliticalInfoFragment";

    /**
     * Target for typeName matrixRecommend. newInstance has no branch for it, so it gets the
     * default plate_id, plate_name and type arguments.
     */
    public static final String MATRIX_RECOMMEND = "com.ixnevex.matrixnum.ui.MatrixFragment";

    // 融媒体 入驻机构
    public static final String MATRIX_MEDIA = "com.ixnevex.matrixnum.ui.MediaFragment";

    /**
     * Both channel-manager fragments receive plate_type from extendStyle.plateParameter, or
     * govermentPlate when extendStyle is null.
     */
    public static final String MATRIX_AREA_CHANNEL = "com.ixnevex.matrixnum.ui.MediaChannelManagerFragment";
    public static final String MATRIX_CLASS_CHANNEL = "com.ixnevex.matrixnum.ui.ClassChannelManagerFragment";
    /**
     * Selected for matrixMap, while MATRIX_MAP2 is selected for matrixMap2. Neither has its own
     * argument branch.
     */
    public static final String MATRIX_MAP = "com.ixnevex.matrixnum.ui.AreaMapFragment";
    public static final String MATRIX_MAP2 = "com.ixnevex.matrixnum.ui.LocationMapFragment";

    /**
     * The government and industry plate fragments both get plate_type set to their own typeName,
     * so that one value tells them which plate to load.
     */
    public static final String MATRIX_GOCVERMENT_RECOMMEND = "com.ixnevex.matrixnum.ui.GovermentPlateFragment";

    public static final String MATRIX_INDUSTRY_RECOMMEND = "com.ixnevex.matrixnum.ui.IndustryPlateFragment";

    /**
     * Selected for matrixShortVideo. NEWS_VIDEO_WRAP_FRAGMENT is the separate target for
     * pointLive.
     */
    public static final String SHORT_VIDEO_LIST = "com.ixnevex.matrixnum.ui.ShortVideoListFragment";

    public static final String MATRIX_FOLLOW = "com.ixnevex.matrixnum.ui.AttentionFragment";

    /**
     * Target for newPolitics. politics selects TENMA_POLITICS_OLD and question selects
     * TENMA_SUBMIT_ASK.
     */
    public static final String TENMA_POLITICS = "com.example.pengpai.MainFragmentQingHai";

    public static final String TENMA_POLITICS_OLD = "com.example.pengpai.MainFragment";

    public static final String TENMA_SUBMIT_ASK = "com.example.pengpai.SubmitAskPoliticsFragment";

    // 爆料
    public static final String DISCLOSE_NO_HEAD = "org.jer.app.ui.DiscloseNoTopFragment";


    //直播
    public static final String TYPE_LIVE = "live";

    //电台
    public static final String TYPE_RADIO = "radio";
    /**
     * originalRadio and originalTv, like radio2 and tv2, lead to native fragments that receive
     * other_class_id instead of a URL.
     */
    public static final String TYPE_RADIO2 = "originalRadio";

    public static final String TYPE_RADIO3_ZJ = "radio2";
    //电视台

    public static final String TYPE_TV3_ZJ = "tv2";

    /**
     * radio and tv both resolve to the same web fragment class. newInstance tells them apart only
     * by the list page URL it loads.
     */
    public static final String TYPE_TV = "tv";

    //原生电视台
    public static final String TYPE_TV2 = "originalTv";

    //视频
    public static final String TYPE_VIDEO = "video";

    //资讯
    public static final String TYPE_NEWS = "news";

    //推荐
    public static final String TYPE_RECOOMEND = "recommend";

    //融媒体平台 推荐
    public static final String TYPE_MATRIX_RECOMMENT = "matrixRecommend";

    //爆料
    public static final String TYPE_BURST = "burst";

    //融媒体平台 行政区划 地图
    public static final String TYPE_MATRIX_MAP = "matrixMap";

    //融媒体平台 自定义 地图
    public static final String TYPE_MATRIX_MAP2 = "matrixMap2";

    //融媒体平台 关注
    public static final String TYPE_MATRIX_FOLLOW = "matrixFollow";

    //融媒体平台 入驻机构
    public static final String TYPE_MATRIX_MEDIA = "matrixMain";

    //融媒体平台 地区机构
    public static final String TYPE_MATRIX_AREA = "matrixAreaPlate";

    // 融媒体平台 行业机构
    public static final String TYPE_MATRIX_CLASS = "matrixClassPlate";

    // 政府板块 arealTrack
    public static final String TYPE_AREA_GOCVERMENT_PLATE = "govermentPlate";

    //行业板块 arealTrack
    public static final String TYPE_AREA_INDUSTRY_PLATE = "industryPlate";

    //地域风采 regionalStyle
    public static final String TYPE_NEIMENG_RECOMMEND = "regionalRecommend";

    //短视频 融媒体平台 短视频
    public static final String TYPE_SHORT_VIDEO = "matrixShortVideo";

    // 短视频 原短视频栏目 点视频
    public static final String TYPE_VIDEO_SHORT_VIDEO = "pointLive";

    //视频瀑布流(+) 矩形   视频瀑布流 矩形
    public static final String TYPE_WATER_FULL_YJ = "waterfall_yj";

    /**
     * waterfall_zj selects WATER_FULL_ZJ and waterfall_yj selects WATER_FULL_YJ. Like plain video,
     * both get plate_id from otherPlateId.
     */
    public static final String TYPE_WATER_FULL_ZJ = "waterfall_zj";

    // 问政 newPolitics
    public static final String TYPE_TM_POLITICS = "newPolitics";

    // 问政 旧版 politics
    public static final String TYPE_TM_POLITICS_OLD = "politics";

    // 提问 question
    public static final String TYPE_TM_SUBMIT_ASK = "question";

    /**
     * 通过与后台的约定,将后台返回的栏目转为对应的Fragment
     */
    public static String getFragmentName(PCategory.Category category) {
        // Every branch below assigns a value, so a non-null category always yields a non-null
        // class name.
        String fragmentName = null;
        // This mutates the caller's category: any isOther value other than 1 overwrites typeName
        // with news. That sends the category to the fall-through branch, and newInstance later
        // sees news too, so the type-specific arguments are skipped.
        if (category.isOther != 1) {   // 不是其他栏目  全部给默认资讯
            category.typeName = TYPE_NEWS;
        }
        // Each test calls equals on a constant, so a null typeName matches nothing and lands in
        // the news fall-through.
        if (TYPE_LIVE.equals(category.typeName)) {
            fragmentName = LIVE_FRAGMENT;
        } else if (TYPE_RADIO.equals(category.typeName) || TYPE_TV.equals(category.typeName)) {
            //这2个类型 用同一个 wbFragment
            fragmentName = RADIO_FRAGMENT;
        } else if (TYPE_RECOOMEND.equals(category.typeName)) {   // 推荐
            fragmentName = NEWS_RECOMMEND;
        } else if (TYPE_MATRIX_RECOMMENT.equals(category.typeName)) {   // 融媒体平台 推荐
            fragmentName = MATRIX_RECOMMEND;
        } else if (TYPE_AREA_GOCVERMENT_PLATE.equals(category.typeName)) {// 政府板块 arealTrack
            fragmentName = MATRIX_GOCVERMENT_RECOMMEND;
        } else if (TYPE_AREA_INDUSTRY_PLATE.equals(category.typeName)) {// 行业板块 arealTrack
            fragmentName = MATRIX_INDUSTRY_RECOMMEND;
        } else if (TYPE_MATRIX_FOLLOW.equals(category.typeName)) {//融媒体平台 关注
            fragmentName = MATRIX_FOLLOW;
        } else if (TYPE_SHORT_VIDEO.equals(category.typeName)) {// 短视频 融媒体平台 短视频
            fragmentName = SHORT_VIDEO_LIST;
        } else if (TYPE_MATRIX_MAP.equals(category.typeName)) {// 融媒体平台 地图
            fragmentName = MATRIX_MAP;
        } else if (TYPE_MATRIX_MAP2.equals(category.typeName)) {// 融媒体平台 自定义地图
            fragmentName = MATRIX_MAP2;
        } else if (TYPE_VIDEO.equals(category.typeName)) {
            fragmentName = VIDEO_FRAGMENT;  // 点播视频
        } else if (TYPE_NEIMENG_RECOMMEND.equals(category.typeName)) {  // 地域风采
            fragmentName = NEIMENG_RECOMMEND;
        } else if (TYPE_VIDEO_SHORT_VIDEO.equals(category.typeName)) {// 短视频 原短视频栏目 点视频
            fragmentName = NEWS_VIDEO_WRAP_FRAGMENT;
        } else if (TYPE_TV2.equals(category.typeName)) {  // 电视台
            fragmentName = NATIVE_TV2;
        } else if (TYPE_RADIO2.equals(category.typeName)) {  // 电台
            fragmentName = NATIVE_RADIO2;
        } else if (TYPE_WATER_FULL_YJ.equals(category.typeName)) {
            fragmentName = WATER_FULL_YJ;
        } else if (TYPE_WATER_FULL_ZJ.equals(category.typeName)) {
            fragmentName = WATER_FULL_ZJ;
        } else if (TYPE_MATRIX_AREA.equals(category.typeName)) {
            fragmentName = MATRIX_AREA_CHANNEL;
        } else if (TYPE_MATRIX_CLASS.equals(category.typeName)) {
            fragmentName = MATRIX_CLASS_CHANNEL;
        } else if (TYPE_MATRIX_MEDIA.equals(category.typeName)) {// 融媒体 入驻机构
            fragmentName = MATRIX_MEDIA;
        } else if (TYPE_TM_POLITICS.equals(category.typeName)) { // 问政
            fragmentName = TENMA_POLITICS;
        } else if (TYPE_TM_POLITICS_OLD.equals(category.typeName)) {// 问政 旧版
            fragmentName = TENMA_POLITICS_OLD;
        } else if (TYPE_TM_SUBMIT_ASK.equals(category.typeName)) {// 提问
            fragmentName = TENMA_SUBMIT_ASK;
        } else if (TYPE_BURST.equals(category.typeName)) {// 爆料
            fragmentName = DISCLOSE_NO_HEAD;
        } else if (TYPE_TV3_ZJ.equals(category.typeName)) {  // 电视台
            // The tv2 and radio2 types map to the fragment names stored in TYPE_TV_ZJ and
            // TYPE_RADIO_ZJ, not to typeName strings.
            fragmentName = TYPE_TV_ZJ;
        } else if (TYPE_RADIO3_ZJ.equals(category.typeName)) {  // 电台
            fragmentName = TYPE_RADIO_ZJ;
        } else { // 都用 news 类型
            // Fall-through for news and for any unknown typeName. The order of checks decides the
            // result: sub-list first, then url, then style. For example, a category with showList
            // 1, two sub-categories and a url becomes a sub-main container, not a web page.
            String style = null;
            //扩展字段
            if (category.config != null) {
                style = category.config.style;
            }
            // showList must be exactly 1 and the list non-empty. A category with an empty sub-list
            // and a url falls through to H5 instead.
            if (category.showList == 1 && category.subCategoryList != null && !category.subCategoryList.isEmpty()) {
                // 每个 有二级栏目的 用同一个大Fragment包含
                if (category.config != null && category.config.style != null && category.config.style.equals("news_banner2")) {
                    fragmentName = BANNER_SUB_MAIN_FRAGMENT;
                } else {
                    fragmentName = NEWS_SUB_MAIN_FRAGMENT;
                }
            } else if (!TextUtils.isEmpty(category.url)) {// 特殊栏目-> 跳转链接
                // A non-empty url wins over style, so a theme or hot_list column that also has a
                // url opens as a web page.
                fragmentName = H5_FRAGMENT;    // 都先去H5
            } else if (TextUtils.equals("theme", style)) {// 党建板块
                fragmentName = POLITICAL_INFO;
            } else if (TextUtils.equals("hot_list", style)) {// 热榜
                fragmentName = NEWS_HOT_LIST;
            } else if (TextUtils.equals("zhengsheng", style)) { // 政声
                // This literal equals NEWS_POLITICAL_VOICE. newInstance matches on that value to
                // give this fragment plate_id and icon.
                fragmentName = "com.pelnelix.ventures.tm_qing_news.ui.PoliticalVoiceFragment";
            } else {
                fragmentName = NEWS_FRAGMENT;
            }
        }

        return fragmentName;
    }

    /**
     * 实例化对应的Fragment
     */
    public static Fragment newInstance(Context context, PCategory.Category category, String type) {
        //根据名字创建对应的Fragment
        Fragment fragment = null;
        // Any exception, such as a class that cannot be instantiated, is caught and printed. The
        // method then returns the fragment built so far, which is null if instantiation itself
        // failed.
        try {
            // The class comes only from category.fragmentName. The first branches below are picked
            // by typeName and the later ones by fragmentName.
            fragment = Fragment.instantiate(context, category.fragmentName);
            // Each branch builds its own Bundle and returns at once, so only the first match
            // applies and the default arguments at the end are skipped.
            if (TYPE_LIVE.equals(category.typeName)) {
                Bundle args = new Bundle();
                // Live, video and pointLive types pass otherPlateId, not plateId, under the
                // plate_id key.
                args.putInt("plate_id", category.otherPlateId);
                fragment.setArguments(args);
                return fragment;
            } else if (TYPE_RADIO.equals(category.typeName)) { // 电台
                Bundle args = new Bundle();
                // Radio and TV share one web fragment class, so the loaded page is what separates
                // them: gbList for radio and tvList for TV.
                args.putString(Constance.LOAD_URL, ServerConfig.VERSION_URL + "/application/tvradio/h5/gbList.html");
                fragment.setArguments(args);
                return fragment;
            } else if (TYPE_TV.equals(category.typeName)) {// 电视台
                Bundle args = new Bundle();
                args.putString(Constance.LOAD_URL, ServerConfig.VERSION_URL + "/application/tvradio/h5/tvList.html");
                fragment.setArguments(args);
                return fragment;
            }
            else if (TYPE_VIDEO.equals(category.typeName) || TYPE_WATER_FULL_ZJ.equals(category.typeName) || TYPE_WATER_FULL_YJ.equals(category.typeName)) {// 点播视频  视频列表  视频瀑布流(+)  视频瀑布流
                Bundle args = new Bundle();
                args.putInt("plate_id", category.otherPlateId);
                fragment.setArguments(args);
                return fragment;
            } else if (TYPE_AREA_GOCVERMENT_PLATE.equals(category.typeName) ||// 政府板块 arealTrack
                    TYPE_AREA_INDUSTRY_PLATE.equals(category.typeName)) {// 行业板块 arealTrack
                Bundle args = new Bundle();
                // The fragment receives its own typeName, either govermentPlate or industryPlate.
                args.putString("plate_type", category.typeName);
                fragment.setArguments(args);
                return fragment;
            } else if (TYPE_VIDEO_SHORT_VIDEO.equals(category.typeName)) {// 短视频 原短视频栏目 点视频
                Bundle args = new Bundle();
                args.putInt("plate_id", category.otherPlateId);
                fragment.setArguments(args);
                return fragment;
            } else if (TYPE_MATRIX_AREA.equals(category.typeName) || TYPE_MATRIX_CLASS.equals(category.typeName)) {// 融媒体平台  机构栏目
                Bundle args = new Bundle();
                // Without extendStyle, both area and class channel managers fall back to
                // govermentPlate.
                if (category.extendStyle != null) {
                    args.putString("plate_type", category.extendStyle.plateParameter);
                } else {
                    args.putString("plate_type", "govermentPlate");
                }
                fragment.setArguments(args);
                return fragment;
            } else if (TYPE_MATRIX_MEDIA.equals(category.typeName)) {// 融媒体 入驻机构
                Bundle args = new Bundle();
                // is_show false is the only argument here, and no plate id is passed.
                args.putBoolean("is_show", false);
                fragment.setArguments(args);
                return fragment;
            } else if (TYPE_BURST.equals(category.typeName)) {// 爆料
                // The burst fragment takes its parameters as one JSON string. With otherPlateId 12
                // the value is {"specID":12}.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("specID", category.otherPlateId);
                Bundle args = new Bundle();
                args.putString("json_parameter", jsonObject.toString());

                fragment.setArguments(args);
                return fragment;
            }else if (TYPE_TV2.equals(category.typeName) || TYPE_RADIO2.equals(category.typeName)
                    || TYPE_TV3_ZJ.equals(category.typeName) || TYPE_RADIO3_ZJ.equals(category.typeName)) {// 原生电视台 电台
                Bundle args = new Bundle();
                // All four native radio and TV types are identified by other_class_id alone.
                args.putInt("other_class_id", category.other_class_id);
                fragment.setArguments(args);
                return fragment;
            } else if (!TextUtils.isEmpty(category.url)
                    && !NEWS_SUB_MAIN_FRAGMENT.equals(category.fragmentName)
                    && !BANNER_SUB_MAIN_FRAGMENT.equals(category.fragmentName)) {
                // Reached for a column with a url, except the two container classes, which can
                // also carry a url when they have sub-lists. Types handled earlier never get here
                // even with a url. EXTERNAL true marks the link as outside this app.
                Bundle args = new Bundle();
                args.putString(Constance.LOAD_URL, category.url);
                args.putBoolean("EXTERNAL", true);//代表是外部链接,或者说不是当前APP内的
                fragment.setArguments(args);
                return fragment;
            } else if (NEWS_SUB_MAIN_FRAGMENT.equals(category.fragmentName)) { //大Fragment 只需要分类
                Bundle args = new Bundle();
                Gson gson = new Gson();
                // The sub-list travels through the preferences file new_sub rather than the
                // Bundle, under the key new_sub_ plus plateId, for example new_sub_5 for plateId
                // 5. The container has to read that same key, and a later call for the same plate
                // replaces the stored list.
                String json = gson.toJson(category.subCategoryList);
                new SPEditor(context, "new_sub").beginTransaction()
                        .put("new_sub_" + category.plateId, json)
                        .apply();

                args.putInt("plate_id", category.plateId);
                fragment.setArguments(args);
                return fragment;
            } else if (BANNER_SUB_MAIN_FRAGMENT.equals(category.fragmentName)) { //大Fragment 只需要分类
                // The banner container gets only plate_id and no stored sub-list.
                Bundle args = new Bundle();
                args.putInt("plate_id", category.plateId);
                fragment.setArguments(args);
                return fragment;
            } else if (NEWS_HOT_LIST.equals(category.fragmentName) || NEWS_POLITICAL_VOICE.equals(category.fragmentName)) { //大Fragment 热榜
                // Hot list and political voice pages get the category icon in addition to
                // plate_id.
                Bundle args = new Bundle();
                args.putInt("plate_id", category.plateId);
                args.putString("icon", category.icon);
                fragment.setArguments(args);
                return fragment;
            }

            // Default for plain news, recommend and other types without a branch: plate_id from
            // plateId, plus plate_name and the caller's type string.
            Bundle args = new Bundle();
            args.putInt("plate_id", category.plateId);
            args.putString("plate_name", category.plateName);
            args.putString("type", type);
            fragment.setArguments(args);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;

    }
}
