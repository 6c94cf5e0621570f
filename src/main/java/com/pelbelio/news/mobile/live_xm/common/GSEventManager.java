/*
 * Reports user actions as statistics events. Each public method picks an event code and calls
 * sendEvent. sendEvent builds an outer JSON object with eventId and eventType, plus an inner
 * eventData object holding the event's fields, and sends the serialized text through
 * StatisticsEvent. The current channel id and name, set by setChannle, are shared state copied
 * into many events. lastChannelId lets channelStay skip a repeated channel, and lastChangeTime
 * throttles channel-change events. trackShare maps a share Scene to either a share event or a
 * copy-link event, and getInstance hands out one shared instance.
 */
package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.android.easysocial.base.Scene;
import com.ixnevex.fc.android.sdk.core.statistics.StatisticsEvent;

public class GSEventManager {
    /**
     * Empty until setChannle runs, so channelStay sends nothing before then.
     */
    private String mChannelId = "";
    private String lastChannelId;
    private String mChannelName = "";

    /**
     * Shifts the previous id into lastChannelId and stores the new id as decimal text. Example:
     * calling setChannle(5, "A") twice leaves both ids at "5", so a following channelStay returns
     * without sending.
     */
    public void setChannle(int channelId, String channelName) {
        this.lastChannelId = this.mChannelId;
        this.mChannelId = channelId + "";
        this.mChannelName = channelName;
    }


    private static GSEventManager instance;
    public static final String CHANEL_CODE = "20001";
    public static final String ITEM_CLICK_CODE = "20002";
    public static final String CHANEL_STAY_CODE = "APS0021";
    public static final String PAGE_STAY_CODE = "APS0010";
    public static final String ADD_COLLECTION_CODE = "A0024";
    public static final String DELETE_COLLECTION_CODE = "A0124";
    public static final String COPY_URL_CODE = "A0030";
    public static final String SHARE_CODE = "A0022";
    public static final String ADD_STAR_NEWS = "A0021";
    public static final String STAR_COMMENT = "comment_add";
    public static final String ADD_COMMENT = "A0023";
    public static final String DELETE_COMMENT = "A0123";

    private Context mContext;

    /**
     * Keeps the application context rather than the caller's, so the shared instance does not hold
     * on to an activity.
     */
    public GSEventManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GSEventManager getInstance(Context content) {
        // Double-checked creation: only the first caller's context is used, and later calls ignore
        // their argument.
        if (instance == null) {
            synchronized (GSEventManager.class) {
                if (instance == null) {
                    instance = new GSEventManager(content);
                }
            }
        }
        return instance;
    }

    /**
     * Starts at 0, so the first channelChangeEvent always passes the 200 ms check.
     */
    private long lastChangeTime = 0;

    /**
     * 添加评论
     *
     * @param newsId
     * @param url
     */
    public void addComment(int newsId, String title, String url, boolean statusType) {
        // newsId is sent as text. statusType true sends only EventName and PageType for the
        // comment page; false sends the full article fields with the current channel.
        sendEvent(ADD_COMMENT, url, statusType, title, String.valueOf(newsId), 0);
    }

    /**
     * 删除评论
     */
    public void deleteComment() {
        // Sends only EventCode, EventName and PageType, with no comment id or channel attached.
        sendEvent(DELETE_COMMENT, "", false, "", "", 0);

    }

    /**
     * 评论点赞
     */
    public void starComment() {
        sendEvent(STAR_COMMENT, "", false, "", "", 0);

    }

    /**
     * 频道切换
     */
    public void channelChangeEvent() {

        // Sends only if more than 200 ms have passed since the last sent change, and skipped calls
        // do not move the timestamp. Example: after a send at 1000, a call at 1150 is dropped and
        // one at 1250 is sent, since 250 > 200.
        if (System.currentTimeMillis() - lastChangeTime > 200) {
            sendEvent(CHANEL_CODE, "", false, "", "", 0);

            lastChangeTime = System.currentTimeMillis();
        }


    }

    /**
     * item 点击事件
     */
    public void itemClickEvent(int id, String title) {
        // The item is reported under the current channel id and name, with its id sent as text.
        sendEvent(ITEM_CLICK_CODE, "", false, title, String.valueOf(id), 0);

    }

    /**
     * 频道停留时长
     */
    public void channelStay(boolean statusType) {

        // Skips when no channel id or name is set, or when the last setChannle kept the same id.
        if (TextUtils.isEmpty(mChannelId) || TextUtils.isEmpty(mChannelName) || mChannelId.equals(lastChannelId)) {
            return;
        }
        sendEvent(CHANEL_STAY_CODE, "", statusType, "", "", 0);

    }

    /**
     * 收藏
     */
    public void collectionEvent(int id, String title, String url, boolean statusType) {
        // true reports A0024 and false reports A0124; sendEvent later picks the eventId from this
        // same flag.
        if (statusType == true) {
            //收藏
            sendEvent(ADD_COLLECTION_CODE, url, true, title, String.valueOf(id), 0);

        } else {
            sendEvent(DELETE_COLLECTION_CODE, url, false, title, String.valueOf(id), 0);

            //取消收藏
        }

    }


    /**
     * 分享
     */
    public void shareEvent(int id, String title, String url, int shareType) {
        sendEvent(SHARE_CODE, url, false, title, String.valueOf(id), shareType);

    }

    /**
     * 复制链接
     */
    public void copyEvent(int id, String title, String url) {
        sendEvent(COPY_URL_CODE, url, false, title, String.valueOf(id), 0);

    }

    /**
     * 文章详情页停留
     */
    public void detailsStay(int id, String title, String url, boolean statusType) {

        // statusType true reports the end of the detail-page stay and false its start.
        sendEvent(PAGE_STAY_CODE, url, statusType, title, String.valueOf(id), 0);
    }

    /**
     * 添加点赞
     */
    public void addStar(int id, String title, String url) {
        sendEvent(ADD_STAR_NEWS, url, false, title, String.valueOf(id), 0);
    }


    /**
     * Builds the payload in two passes over eventCode: first eventId and eventType on event, then
     * the fields of eventData. statusType switches page begin and end for the two stay events,
     * picks the comment variant and picks add or delete for collections. shareType matters only
     * for SHARE_CODE.
     */
    private void sendEvent(String eventCode, String linkUrl, boolean statusType, String title, String id, int shareType) {
        try {
            StatisticsEvent statisticsEvent = new StatisticsEvent();
            JsonObject event = new JsonObject();
            if (CHANEL_CODE.equals(eventCode)) {
                event.addProperty("eventId", eventCode);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");
            } else if (ITEM_CLICK_CODE.equals(eventCode)) {
                event.addProperty("eventId", eventCode);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");

            } else if (CHANEL_STAY_CODE.equals(eventCode)) {
                event.addProperty("eventId", eventCode);
                // For both stay events, true marks the end of the stay and false its start.
                if (statusType) {
                    event.addProperty("eventType", "EVENT_TYPE_PAGE_END");
                } else {
                    event.addProperty("eventType", "EVENT_TYPE_PAGE_BEGIN");
                }
            } else if (DELETE_COLLECTION_CODE.equals(eventCode) || ADD_COLLECTION_CODE.equals(eventCode)) {
                // Only eventType is set here; the collection branch of the second pass adds
                // eventId from statusType.
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");

            } else if (SHARE_CODE.equals(eventCode)) {
                event.addProperty("eventId", eventCode);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");

            } else if (COPY_URL_CODE.equals(eventCode)) {
                event.addProperty("eventId", eventCode);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");

            } else if (PAGE_STAY_CODE.equals(eventCode)) {
                event.addProperty("eventId", eventCode);
                if (statusType) {
                    event.addProperty("eventType", "EVENT_TYPE_PAGE_END");
                } else {
                    event.addProperty("eventType", "EVENT_TYPE_PAGE_BEGIN");
                }
            } else if (ADD_COMMENT.equals(eventCode)) {
                event.addProperty("eventId", ADD_COMMENT);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");
            } else if (DELETE_COMMENT.equals(eventCode)) {
                event.addProperty("eventId", DELETE_COMMENT);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");

            } else if (STAR_COMMENT.equals(eventCode)) {
                // Comment likes use the ADD_STAR_NEWS id, so they share A0021 with article likes
                // and differ only in EventName.
                event.addProperty("eventId", ADD_STAR_NEWS);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");

            } else if (ADD_STAR_NEWS.equals(eventCode)) {
                event.addProperty("eventId", ADD_STAR_NEWS);
                event.addProperty("eventType", "EVENT_TYPE_NORMAL");

            }
            JsonObject eventData = new JsonObject();

            // Each branch below sets EventCode; for STAR_COMMENT it is ADD_STAR_NEWS, not the code
            // that was passed in.
            if (ADD_COMMENT.equals(eventCode)) {
                //A0023
                eventData.addProperty("EventCode", ADD_COMMENT);
                if (!statusType) {
                    eventData.addProperty("EventName", "文章评论成功");
                    eventData.addProperty("PageType", "新闻详情页");
                    eventData.addProperty("SelfObjectId", id);
                    eventData.addProperty("EventChannelClassId", mChannelId);
                    eventData.addProperty("EventChannelClassName", mChannelName);
                    eventData.addProperty("EventObjectName", title);
                    eventData.addProperty("EventLinkUrl", linkUrl);
                    eventData.addProperty("EventObjectType", "C01");
                } else {
                    eventData.addProperty("EventName", "发表评论成功");
                    eventData.addProperty("PageType", "评论页");

                }
            } else if (DELETE_COMMENT.equals(eventCode)) {
                //A0123
                eventData.addProperty("EventCode", DELETE_COMMENT);
                eventData.addProperty("EventName", "删除评论");
                eventData.addProperty("PageType", "新闻详情页");

            } else if (STAR_COMMENT.equals(eventCode)) {
                //A0021
                eventData.addProperty("EventCode", ADD_STAR_NEWS);
                eventData.addProperty("EventName", "评论点赞");
                eventData.addProperty("PageType", "新闻详情页");

            } else if (ADD_STAR_NEWS.equals(eventCode)) {
                //A0021
                eventData.addProperty("EventCode", ADD_STAR_NEWS);
                eventData.addProperty("EventName", "点击点赞");
                eventData.addProperty("PageType", "新闻详情页");
                eventData.addProperty("SelfObjectId", id);
                eventData.addProperty("EventChannelClassId", mChannelId);
                eventData.addProperty("EventChannelClassName", mChannelName);
                eventData.addProperty("EventObjectName", title);
                eventData.addProperty("EventLinkUrl", linkUrl);
                eventData.addProperty("EventObjectType", "C01");
            } else if (SHARE_CODE.equals(eventCode)) {
                //A0022
                eventData.addProperty("EventCode", eventCode);
                //微信1   微信朋友圈2  微博3 钉钉4 qq空间5 qq6 链接7
                eventData.addProperty("PageType", "新闻详情页");
                eventData.addProperty("SelfObjectId", id);
                eventData.addProperty("EventChannelClassId", mChannelId);
                eventData.addProperty("EventChannelClassName", mChannelName);
                eventData.addProperty("EventObjectName", title);
                eventData.addProperty("EventLinkUrl", linkUrl);
                eventData.addProperty("EventObjectType", "C01");
                // Codes 1 to 6 set EventName and EventAction. Any other value, such as 0 from an
                // unmatched Scene in trackShare, sends the event without those two fields.
                if (shareType == 1) {
                    eventData.addProperty("EventName", "分享到微信成功");
                    eventData.addProperty("EventAction", "微信");
                } else if (shareType == 2) {
                    eventData.addProperty("EventName", "分享到朋友圈成功");
                    eventData.addProperty("EventAction", "朋友圈");

                } else if (shareType == 3) {
                    eventData.addProperty("EventName", "分享到微博成功");
                    eventData.addProperty("EventAction", "微博");

                } else if (shareType == 4) {
                    eventData.addProperty("EventName", "分享到钉钉成功");
                    eventData.addProperty("EventAction", "钉钉");

                } else if (shareType == 5) {
                    eventData.addProperty("EventName", "分享到QQ空间成功");
                    eventData.addProperty("EventAction", "QQ空间");

                } else if (shareType == 6) {
                    eventData.addProperty("EventName", "分享到QQ成功");
                    eventData.addProperty("EventAction", "QQ");

                }

            } else if (COPY_URL_CODE.equals(eventCode)) {
                //A0030
                eventData.addProperty("EventCode", eventCode);
                eventData.addProperty("EventName", "复制链接");
                eventData.addProperty("PageType", "新闻详情页");
                eventData.addProperty("SelfObjectId", id);
                eventData.addProperty("EventChannelClassId", mChannelId);
                eventData.addProperty("EventChannelClassName", mChannelName);
                eventData.addProperty("EventObjectName", title);
                eventData.addProperty("EventLinkUrl", linkUrl);
                eventData.addProperty("EventObjectType", "C01");

            } else if (PAGE_STAY_CODE.equals(eventCode)) {
                //APS0010
                eventData.addProperty("EventCode", eventCode);
                eventData.addProperty("EventName", "页面停留时长");
                eventData.addProperty("PageType", "新闻详情页");
                eventData.addProperty("SelfObjectId", id);
                eventData.addProperty("EventChannelClassId", mChannelId);
                eventData.addProperty("EventChannelClassName", mChannelName);
                eventData.addProperty("EventObjectName", title);
                eventData.addProperty("EventLinkUrl", linkUrl);
                eventData.addProperty("EventObjectType", "C01");


            } else if (ADD_COLLECTION_CODE.equals(eventCode) || DELETE_COLLECTION_CODE.equals(eventCode)) {
                //A0024 / A0124
                eventData.addProperty("EventCode", eventCode);
                if (statusType) {
                    // Set here from statusType, which collectionEvent keeps in step with the code
                    // it passes.
                    event.addProperty("eventId", ADD_COLLECTION_CODE);

                    eventData.addProperty("EventName", "点击收藏");
                } else {
                    event.addProperty("eventId", DELETE_COLLECTION_CODE);

                    eventData.addProperty("EventName", "取消收藏");
                }
                eventData.addProperty("PageType", "新闻详情页");
                eventData.addProperty("SelfObjectId", id);
                eventData.addProperty("EventChannelClassId", mChannelId);
                eventData.addProperty("EventChannelClassName", mChannelName);
                eventData.addProperty("EventObjectName", title);
                eventData.addProperty("EventLinkUrl", linkUrl);
                eventData.addProperty("EventObjectType", "C01");

            } else if (CHANEL_STAY_CODE.equals(eventCode)) {
                //APS0021
                eventData.addProperty("EventCode", eventCode);
                eventData.addProperty("EventName", "频道停留时长");
                // EventAction carries the current channel name, and this event's object type is
                // C90 rather than C01.
                eventData.addProperty("EventAction", mChannelName);
                eventData.addProperty("PageType", "首页");
                eventData.addProperty("EventObjectType", "C90");
            } else if (CHANEL_CODE.equals(eventCode)) {
                //20001
                eventData.addProperty("EventCode", eventCode);
                eventData.addProperty("EventName", "频道切换");
                eventData.addProperty("EventAction", mChannelName);
                eventData.addProperty("PageType", "首页");
            } else if (ITEM_CLICK_CODE.equals(eventCode)) {
                //20002
                eventData.addProperty("EventCode", eventCode);
                eventData.addProperty("EventName", "新闻列表点击");
                eventData.addProperty("PageType", "首页");
                eventData.addProperty("SelfObjectId", id);
                eventData.addProperty("EventChannelClassId", mChannelId);
                eventData.addProperty("EventChannelClassName", mChannelName);
                eventData.addProperty("EventObjectName", title);
                eventData.addProperty("EventObjectType", "C01");

            }


            // The inner object is stored as a JSON string value, not as a nested object, so the
            // sent text holds eventData as an escaped string.
            event.addProperty("eventData", new Gson().toJson(eventData));
            String json = new Gson().toJson(event);
            StatisticsEvent s = new StatisticsEvent();
            // Sends the final serialized JSON text.
            s.send(json);


        } catch (Exception e) {
            // Any exception while building or sending is printed and swallowed, so callers never
            // see a failure.
            e.printStackTrace();
        }
    }

    public void trackShare(Scene scene, int id, String title, String url) {

//微信1   微信朋友圈2  微博3 钉钉4 qq空间5 qq6 链接7
        int shareType = 0;
        // Maps the scene to the codes sendEvent uses: WXSession 1, WXTimeline 2, WEIBO or
        // WbClientOnly 3, Qzone 5, QQ 6, UNKNOWN 7. No scene here yields 4, and any other scene
        // stays at 0.
        if (scene.equals(Scene.WXSession)) {
            shareType = 1;
        } else if (scene.equals(Scene.WXTimeline)) {
            shareType = 2;
        } else if (scene.equals(Scene.WEIBO) || scene.equals(Scene.WbClientOnly)) {
            shareType = 3;
        } else if (scene.equals(Scene.QQ)) {
            shareType = 6;
        }  else if (scene.equals(Scene.Qzone)) {
            shareType = 5;
        } else if (scene.equals(Scene.UNKNOWN)) {
            shareType = 7;
        }
        // Code 7 is reported as a copy-link event instead of a share, so SHARE_CODE never receives
        // 7.
        if (shareType == 7) {
            copyEvent(id, title, url);
        } else {
            shareEvent(id, title, url, shareType);
        }

    }

}
