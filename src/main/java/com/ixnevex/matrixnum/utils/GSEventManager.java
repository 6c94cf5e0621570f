/*
 * Builds analytics events for item clicks, page stay, comments and likes, and hands each one to
 * StatisticsEvent as JSON. Callers first store the matrix and channel context on the shared
 * instance with setMatrix and setChannle. The public event methods then all go through sendEvent,
 * which picks the fields for each event code, nests the data object inside a header object as a
 * JSON string and sends it. Since the context lives in fields of the one instance, every later
 * event reuses whatever context was set last.
 */
package com.ixnevex.matrixnum.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.statistics.StatisticsEvent;

public class GSEventManager {

    // 地方号主页稿件列表点击
    public static final String MATRIX_ITEM_CLICK_CODE = "20002";
    // 地方号主页页面停留
    public static final String MATRIX_PAGE_STAY_CODE = "APS0003";

    public static final String ADD_COMMENT = "A0023";

    public static final String LIKE_CODE = "A0021";

    /**
     * Kept as strings because they go straight into JSON properties; null until setMatrix is
     * called.
     */
    private String matrixId;
    private String matrixName;
    /**
     * Defaults to empty strings, so events sent before setChannle carry empty channel fields.
     */
    private String mChannelId = "";
    private String mChannelName = "";

    public void setMatrix(int matrixId, String matrixName) {
        this.matrixId = String.valueOf(matrixId);
        this.matrixName = matrixName;
    }

    public void setChannle(int channelId, String channelName) {
        this.mChannelId = String.valueOf(channelId);
        this.mChannelName = channelName;
    }

    private static GSEventManager instance;
    /**
     * Lazily creates the single instance with double-checked locking; the second null test inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static GSEventManager getInstance() {
        if (instance == null) {
            synchronized (GSEventManager.class) {
                if (instance == null) {
                    instance = new GSEventManager();
                }
            }
        }
        return instance;
    }


    private long lastTransfStayTime = 0;
    private long mTimeMargin = 200;
    /**
     * 点击稿件列表
     * @param articleId SelfObjectId
     * @param articleName EventObjectName
     * @param articleLink EventLinkUrl
     */
    public void itemClickEvent(int articleId, String articleName, String articleLink) {
        // The click event carries both the channel and the matrix context, plus the article id,
        // name and link.
        sendEvent(MATRIX_ITEM_CLICK_CODE, false, articleName, String.valueOf(articleId), articleLink);
    }

    /**
     * 频道停留
     * @param isEnd 是否是结束事件
     */
    public void channelStay(boolean isEnd) {
        // isEnd picks the begin or end event type; the stay branch reads only the matrix fields,
        // so the empty strings passed here are never used.
        sendEvent(MATRIX_PAGE_STAY_CODE, isEnd, "", "", "");
        // Records the current time in milliseconds after every stay event, whether begin or end.
        lastTransfStayTime = System.currentTimeMillis();
    }

    /**
     * 添加评论
     * @param articleId SelfObjectId
     * @param articleName EventObjectName
     * @param articleUrl EventLinkUrl
     */
    public void addCommentEvent(int articleId, String articleName, String articleUrl) {
        // Passing false selects the detail-page variant in sendEvent, which sends channel fields
        // and article data; the other branch, with only a name and page type, is not reached from
        // here.
        sendEvent(ADD_COMMENT, false, articleName, String.valueOf(articleId),articleUrl);
    }

    /**
     * 点赞
     * @param articleId SelfObjectId
     * @param articleName EventObjectName
     * @param articleUrl EventLinkUrl
     */
    public void like(int articleId, String articleName, String articleUrl) {
        // A like carries the channel context and article data but, unlike the click event, no
        // matrix fields.
        sendEvent(LIKE_CODE, false, articleName, String.valueOf(articleId),articleUrl);
    }

    /**
     *
     * @param eventCode 事件id
     * @param isEnd 属性区分是否是结束事件
     * @param objectName EventObjectName
     * @param selfObjectId SelfObjectId
     * @param link  EventLinkUrl
     */
    private void sendEvent(String eventCode, boolean isEnd, String objectName, String selfObjectId, String link) {
        try {
            JsonObject headerObject = new JsonObject();
            JsonObject dataObject = new JsonObject();
            // Each branch fills both objects for one event code; a code that matches none leaves
            // them empty, so the header sent holds only eventData with the value "{}".
            if (MATRIX_ITEM_CLICK_CODE.equals(eventCode)) {
                headerObject.addProperty("eventId", eventCode);
                headerObject.addProperty("eventType", "EVENT_TYPE_NORMAL");
                dataObject.addProperty("EventCode", eventCode);
                dataObject.addProperty("EventName", "稿件列表点击");
                dataObject.addProperty("PageType", "地方号主页");
                dataObject.addProperty("SelfObjectId", selfObjectId);
                dataObject.addProperty("EventChannelClassId", mChannelId);
                dataObject.addProperty("EventChannelClassName", mChannelName);
                dataObject.addProperty("EventObjectClassId", matrixId);
                dataObject.addProperty("EventObjectClassName", matrixName);
                dataObject.addProperty("EventObjectName", objectName);
                dataObject.addProperty("EventLinkUrl", link);
                dataObject.addProperty("EventObjectType", "C01");
            } else if (MATRIX_PAGE_STAY_CODE.equals(eventCode)) {
                headerObject.addProperty("eventId", eventCode);
                // Begin and end share the same eventId; only eventType tells them apart.
                if (isEnd) {
                    headerObject.addProperty("eventType", "EVENT_TYPE_PAGE_END");
                } else {
                    headerObject.addProperty("eventType", "EVENT_TYPE_PAGE_BEGIN");
                }
                dataObject.addProperty("EventCode", eventCode);
                dataObject.addProperty("EventName", "地方号主页停留时长");
                dataObject.addProperty("PageType", "地方号主页");
                dataObject.addProperty("EventObjectClassId", matrixId);
                dataObject.addProperty("EventObjectClassName", matrixName);
            }
            else if (ADD_COMMENT.equals(eventCode)) {
                headerObject.addProperty("eventId", ADD_COMMENT);
                headerObject.addProperty("eventType", "EVENT_TYPE_NORMAL");
                dataObject.addProperty("EventCode", ADD_COMMENT);
                if (!isEnd) {
                    dataObject.addProperty("EventName", "文章评论成功");
                    dataObject.addProperty("PageType", "新闻详情页");
                    dataObject.addProperty("SelfObjectId", selfObjectId);
                    dataObject.addProperty("EventChannelClassId", mChannelId);
                    dataObject.addProperty("EventChannelClassName", mChannelName);
                    dataObject.addProperty("EventObjectName", objectName);
                    dataObject.addProperty("EventLinkUrl", link);
                    dataObject.addProperty("EventObjectType", "C01");
                } else {
                    dataObject.addProperty("EventName", "发表评论成功");
                    dataObject.addProperty("PageType", "评论页");
                }
            }
            else if (LIKE_CODE.equals(eventCode)) {
                headerObject.addProperty("eventId", eventCode);
                headerObject.addProperty("eventType", "EVENT_TYPE_NORMAL");
                dataObject.addProperty("EventCode", eventCode);
                dataObject.addProperty("EventName", "点击点赞");
                dataObject.addProperty("PageType", "新闻详情页");
                dataObject.addProperty("SelfObjectId", selfObjectId);
                dataObject.addProperty("EventChannelClassId", mChannelId);
                dataObject.addProperty("EventChannelClassName", mChannelName);
                dataObject.addProperty("EventObjectName", objectName);
                dataObject.addProperty("EventLinkUrl", link);
                dataObject.addProperty("EventObjectType", "C01");
            }
            // The data goes in as a serialized string rather than a nested object, so the outer
            // JSON holds eventData as one escaped string.
            headerObject.addProperty("eventData", new Gson().toJson(dataObject));
            StatisticsEvent event = new StatisticsEvent();
            // A new StatisticsEvent is created for every send, and the whole header is serialized
            // to a single JSON string.
            event.send(new Gson().toJson(headerObject));
        } catch (Exception e) {
            // Any exception while building or sending is only printed, so callers never see a
            // failure.
            e.printStackTrace();
        }

    }

}
