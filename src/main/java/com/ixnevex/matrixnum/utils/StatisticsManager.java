/*
 * Forwards content analytics events (favourites, visits, searches, comments, shares, likes, page
 * visits) to the static Statistics2MainInit API, turning counts into strings where that API takes
 * them. Each call catches Exception and also NoClassDefFoundError, so a failing or absent SDK
 * class only prints a stack trace and never reaches the caller.
 */
package com.ixnevex.matrixnum.utils;

import com.example.sdk2.statisticssdk.Statistics2MainInit;

/**
 * 统计 2.0 埋点
 */
public class StatisticsManager {

    /**
     * Shared mutable static value, read only by showDetails. It stays an empty string until other
     * code assigns it.
     */
    public static String mChannelId = "";

    public static void collect(String newsId,String newsName,String typeName, int collectNum,boolean status){
        try {
            // collectNum is sent as its decimal string, e.g. 12 becomes "12". status is passed
            // unchanged.
            Statistics2MainInit.newsInfoCollect(newsId,newsName,typeName,String.valueOf(collectNum),status);
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }
    public static void showDetails(String newsId,String newsName, String columnId,String columnName,String typeName, int hits, String url, String authorId, String authorName,String keyWorks) {
        try {
            // String.valueOf turns a null url into the literal text "null" rather than passing
            // null on.
            Statistics2MainInit.newsInfoVisit(newsId,newsName,columnId,columnName,typeName,mChannelId,hits,String.valueOf(url),authorId,authorName,keyWorks);
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }
    public static void searchInfo(String num,String title) {
        try {
            Statistics2MainInit.searchLog(num,title);
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }

    public static void commentAry(String column_id,String name,String type,String comment, int commentNum) {
        try {
            // commentNum is sent as a string, and the four string arguments pass through
            // unchanged.
            Statistics2MainInit.commentaryLog(column_id,name,type,comment,String.valueOf(commentNum));
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }

    public static void shareInfo(String column_id,String name,String type,int shareType,int shareNum) {
        try {
            // shareType stays an int, while shareNum is converted to a string.
            Statistics2MainInit.shareLog(column_id,name,type,shareType,String.valueOf(shareNum));
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }

    public static void thumbsUp(String column_id,String name,String type,int supportStatus,int supportNum) {
        try {
            // supportStatus stays an int, and supportNum is converted to a string.
            Statistics2MainInit.thumbsUpLog(column_id,name,type,supportStatus,String.valueOf(supportNum));
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }
    public static void pageInfoVisit(String pageId,String pageName,String from, int linkType, int position, int count, String authorid,String authorName,String url,String fileUrl) {
        try {
            // Every argument, including the ints, passes through unchanged.
            Statistics2MainInit.pageInfoVisit(pageId, pageName, from,linkType,position,count,authorid,authorName,url,fileUrl);
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }
}
