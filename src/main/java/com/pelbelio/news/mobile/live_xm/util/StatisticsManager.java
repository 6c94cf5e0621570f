/*
 * Forwards app events such as collects, comments, shares, likes, video plays, page visits,
 * searches and detail views to Statistics2MainInit. Some int arguments are converted to strings
 * before the call. Each call catches Exception and NoClassDefFoundError, so an absent SDK class
 * only prints a stack trace; other errors such as NoSuchMethodError still propagate. mChannelId is
 * shared static state read only by showDetails.
 */
package com.pelbelio.news.mobile.live_xm.util;

import com.example.sdk2.statisticssdk.Statistics2MainInit;

/**
 * 统计SDK调用封装，SDK缺失时忽略异常
 */
public class StatisticsManager {

    /**
     * Read by every showDetails call. It stays empty until a caller assigns it.
     */
    public static String mChannelId = "";

    public static void collect(String contentId, String  type, String cityCode, int cityName, boolean isPraise){
        try {
            // The int cityName is sent as its decimal string, so 12 becomes "12".
            Statistics2MainInit.newsInfoCollect(contentId,type,cityCode,String.valueOf(cityName),isPraise);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public static void commentAry(String contentId, String title, String content, String city, int type){
        try {
            Statistics2MainInit.commentaryLog(contentId,title,content,city,String.valueOf(type));
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * @param userMobile 访问者手机号码
     * @param contentId 文章id
     * @param contentTitle 文章标题
     * @param type 分享类型，0：微信好友，1：新浪微博，2：QQ，3：保存本地
     */
    public static void shareInfo(String userMobile, String contentId, String contentTitle, int type, int operateCode){
        try {
            // type stays an int while operateCode is sent as a string. ShareUtil always passes 2.
            Statistics2MainInit.shareLog(userMobile, contentId, contentTitle, type, String.valueOf(operateCode));
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public static void thumbsUp(String userMobile, String contentId, String praiseTitle, int other, int operateCode){
        try {
            // other stays an int; only operateCode is converted to a string.
            Statistics2MainInit.thumbsUpLog(userMobile, contentId, praiseTitle, other,String.valueOf(operateCode));
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public static void newsVideoPlay(String videoId,String videoTitle,String videoAuthor,int author,boolean isProvider){
        try {
            Statistics2MainInit.newsVideoPlay(videoId, videoTitle, videoAuthor, author, isProvider);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * 对某个页面访问的时候调用
     */
    public static void pageInfoVisit(String contentId,String contentTitle,String contentUrl,int pageType,
                                     int cpyId,int channelType,String author,
                                     String visitId,String extraOne,String extraTwo){
        try {
            // All arguments are passed through unchanged.
            Statistics2MainInit.pageInfoVisit(contentId,contentTitle,contentUrl,pageType,cpyId,channelType,author,visitId,extraOne,extraTwo);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public static void searchInfo(String keyword,String cityCode){
        try {
            Statistics2MainInit.searchLog(keyword, cityCode);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }
    /**
     * 对详情页访问的时候调用
     */
    public static void showDetails(String contentId, String contentTitle, String contentUrl, String author, String releaseTime, int pageType, String visitId, String extraOne, String extraTwo, String extraThree){
        try {
            // mChannelId is inserted between releaseTime and pageType. String.valueOf on a null
            // visitId yields the text "null".
            Statistics2MainInit.newsInfoVisit(contentId,contentTitle,contentUrl,author,releaseTime,mChannelId,pageType,String.valueOf(visitId),extraOne,extraTwo,extraThree);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }


}
