/*
 * Thin static wrappers that forward news events, such as collecting, viewing, searching,
 * commenting, sharing, liking and page visits, to the Statistics2MainInit SDK. Each call is
 * wrapped in a lambda and run through avoidNoClassDefFoundError, so a failure inside the SDK is
 * printed instead of thrown. Several int arguments are converted to strings to match the SDK's
 * parameters.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import com.example.sdk2.statisticssdk.Statistics2MainInit;

public class StatisticsManager {

    /**
     * Shared channel id that showDetails passes as the channel argument; it stays empty until some
     * caller assigns it, and it is read at the moment each event is sent.
     */
    public static String mChannelId = "";

    // 资讯采集
    public static void collect(
            String userId,
            String sourceId,
            String sourceName,
            int isChart,
            boolean source) {

        avoidNoClassDefFoundError(() -> Statistics2MainInit.newsInfoCollect(userId, sourceId, sourceName, String.valueOf(isChart), source));
    }

    // 资讯浏览
    public static void showDetails(
            String sourceId,
            String userId,
            String sourceName,
            String logicSourceId,
            String source,
            int isLook,
            String isChart,
            String mouldName,
            String pageName,
            String logicSorece) {

        // isChart is already a String here; String.valueOf returns it unchanged, or the text
        // "null" when it is null.
        avoidNoClassDefFoundError(() -> Statistics2MainInit.newsInfoVisit(sourceId, userId, sourceName, logicSourceId, source,
                mChannelId, isLook, String.valueOf(isChart), mouldName, pageName,logicSorece));
    }

    // 搜索关键字
    public static void searchInfo(
            String userId,
            String searchWords) {

        avoidNoClassDefFoundError(() -> Statistics2MainInit.searchLog(userId, searchWords));
    }

    // 评论
    public static void commentAry(
            String userId,
            String sourceId,
            String sourceName,
            String relatioName,
            int isChart) {

        avoidNoClassDefFoundError(() -> Statistics2MainInit.commentaryLog(userId, sourceId, sourceName, relatioName, String.valueOf(isChart)));
    }

    // 分享
    public static void shareInfo(
            String userId,
            String sourceId,
            String sourceName,
            int shareType,
            int isChart) {
        avoidNoClassDefFoundError(() -> Statistics2MainInit.shareLog(userId, sourceId, sourceName, shareType, String.valueOf(isChart)));
    }

    // 点赞
    public static void thumbsUp(
            String userId,
            String sourceId,
            String sourceName,
            int isChart,
            int operate) {

        // Unlike collect, isChart is passed on as an int while operate is converted to a string.
        avoidNoClassDefFoundError(() -> Statistics2MainInit.thumbsUpLog(userId,sourceId,sourceName,isChart,String.valueOf(operate)));
    }

    /**
     * 页面浏览
     */
    public static void pageInfoVisit(
            String userId,
            String mouldId,
            String moudleName,
            int hierarchyLevel,
            int pageId,
            int pageName,
            String source,
            String type,
            String pageContent,
            String pChannel) {

        avoidNoClassDefFoundError(() -> Statistics2MainInit.pageInfoVisit(userId,mouldId,moudleName,hierarchyLevel,pageId,pageName,source,type, pageContent,pChannel));
    }

    // 统计 SDK 可能不存在，调用时吞掉异常和类缺失错误
    private static void avoidNoClassDefFoundError(Runnable run) {
        // The SDK call sits inside the Runnable, so a missing class surfaces here at run time;
        // NoClassDefFoundError must be caught separately because it is an Error, not an Exception,
        // and other Errors still propagate.
        try {
            run.run();
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }


}
