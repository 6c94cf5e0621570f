/*
 * Builds analytics events for search, channel switching, article clicks, channel and page dwell
 * time, collecting, sharing, link copying, commenting and liking, and hands each one to a
 * StatisticsEvent as a JSON string. Every public event method ends in sendEvent, which picks the
 * payload fields by event code and reads shared state: the current channel id and name, the
 * in-search flag and a pending page percentage. sendEvent uses whatever values setChannle and
 * setInSearch last set, so call them before events that report channel fields. Channel-change and
 * channel-stay events are throttled by timestamps kept on the singleton.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.statistics.StatisticsEvent;

import java.util.Locale;

public class GSEventManager {
    /**
     * Created on the first getInstance call and reused afterwards; the Context passed to any later
     * call is ignored.
     */
    private static GSEventManager instance;
    /**
     * The application context is kept so that the singleton does not hold an Activity that was
     * passed in.
     */
    private Context mContext;

    /**
     * These start empty, so channelStay sends nothing until setChannle has run once.
     */
    private String mChannelId = "";
    private String mChannelName = "";
    /**
     * The channel id that was current before the last setChannle call; it is null until the first
     * call.
     */
    private String lastChannelId;
    /**
     * While true, most detail events leave out the channel class fields; like and article-comment
     * events still include them.
     */
    private boolean isInSearch = false;
    /**
     * Timestamps in ms of the last channel-stay and channel-change events sent. They are compared
     * against mTimeMargin (200 ms) to drop bursts.
     */
    private long lastTransfStayTime = 0;
    private long mTimeMargin = 200;
    private long lastChangeTime = 0;
    /**
     * Set only by a page-end detailsStay call and cleared after every sent event, so normally only
     * the page-end event carries a non-zero value.
     */
    private float h5Percent = 0;

    public GSEventManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setInSearch(boolean inSearch) {
        isInSearch = inSearch;
    }

    public void setChannle(int channleId, String channleName) {
        // Moving the old id into lastChannelId lets channelStay tell whether the channel changed.
        // For example, setChannle(5, ..) then setChannle(7, ..) leaves last "5" and current "7".
        lastChannelId = mChannelId;
        mChannelId = String.valueOf(channleId);
        this.mChannelName = channleName;
    }

    public static GSEventManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GSEventManager.class) {
                if (instance == null) {
                    instance = new GSEventManager(context);
                }
            }
        }
        return instance;
    }

    //搜索/////////////////////////

    /**
     * 点击搜索
     */
    public static final String SEARCH_CODE = "A0013";

    public void searchEvent(String name) {
        // The search word travels in the url slot and ends up as EventSearchWord.
        sendEvent(SEARCH_CODE, name, false, "", "", 0);
    }

    //频道切换//////////////////////////

    /**
     * 频道切换
     */
    public static final String CHANEL_CODE = "20001";

    public void channelChangeEvent() {
        // For example, a change at t=1000 ms is sent. Another at t=1150 gives 150, which is not
        // above 200, so it is dropped and lastChangeTime stays 1000.
        if (System.currentTimeMillis() - lastChangeTime > mTimeMargin) {
            sendEvent(CHANEL_CODE, "", false, "", "", 0);
            lastChangeTime = System.currentTimeMillis();
        }
    }

    //文章点击////////////////////////

    /**
     * 点击文章
     */
    public static final String ITEM_CLICK_CODE = "20002";

    public void itemClickEvent(int newsid, String title) {
        sendEvent(ITEM_CLICK_CODE, "", false, title, String.valueOf(newsid), 0);
    }

    //频道停留时长//////////////////////

    /**
     * 频道停留时长
     */
    public static final String CHANEL_STAY_CODE = "APS0021";

    public void channelStay(boolean isFinish) {
        // Needs both a channel id and a name, and these exist only after setChannle has run.
        if (!TextUtils.isEmpty(mChannelId) && !TextUtils.isEmpty(mChannelName)) {
            // Sends only when the last setChannle switched to a different id. For example,
            // setChannle(3, ..) twice leaves both ids "3", so nothing is sent. A null
            // lastChannelId after the first call counts as different.
            if (!mChannelId.equals(lastChannelId)) {
                // Begin and end events share one timestamp, so an end that comes within 200 ms of
                // a begin is dropped.
                if (System.currentTimeMillis() - lastTransfStayTime > mTimeMargin) {
                    // isFinish makes sendEvent choose EVENT_TYPE_PAGE_END instead of
                    // EVENT_TYPE_PAGE_BEGIN.
                    sendEvent(CHANEL_STAY_CODE, "", isFinish, "", "", 0);
                    lastTransfStayTime = System.currentTimeMillis();
                }
            }
        }
    }

    //收藏和取消收藏////////////////////////

    /**
     * 收藏
     */
    public static final String ADD_COLLECTION_CODE = "A0024";

    /**
     * 删除收藏
     */
    public static final String DELETE_COLLECTION_CODE = "A0124";

    public void collectionEvent(int newsid, String title, String url, boolean isAdd) {
        if (isAdd) {
            // isFn carries the add or delete choice into sendEvent, which takes eventId from it
            // and not from the code.
            sendEvent(ADD_COLLECTION_CODE, url, true, title, String.valueOf(newsid), 0);
        } else {
            sendEvent(DELETE_COLLECTION_CODE, url, false, title, String.valueOf(newsid), 0);
        }
    }

    //分享//////////////////////////////////

    /**
     * 分享
     */
    public static final String SHARE_CODE = "A0022";

    public void shareEvent(int newsid, String title, String url, int type) {
        // In sendEvent, type 1 to 6 each set a share target name; any other value sends no
        // EventName or EventAction.
        sendEvent(SHARE_CODE, url, false, title, String.valueOf(newsid), type);
    }

    //复制链接////////////////////////////

    /**
     * 复制链接
     */
    public static final String COPY_URL_CODE = "A0030";

    public void copyEvent(int newsid, String title, String url) {
        sendEvent(COPY_URL_CODE, url, false, title, String.valueOf(newsid), 0);
    }

    //添加评论///////////////////

    /**
     * 添加评论
     */
    public static final String ADD_COMMENT = "A0023";

    public void addCommentEvent(int newsid, String title, String url) {
        // isFn is always false here, so sendEvent takes its article-comment branch with the full
        // detail fields.
        sendEvent(ADD_COMMENT, url, false, title, String.valueOf(newsid), 0);
    }


    //点赞///////////////////////////////

    /**
     * 点赞
     */
    public static final String LIKE_CODE = "A0021";

    public void like(int newsid, String title, String url) {
        sendEvent(LIKE_CODE, url, false, title, String.valueOf(newsid), 0);
    }

    //页面停留时长///////////////////////////

    /**
     * 页面停留时长
     */
    public static final String PAGE_STAY_CODE = "APS0010";

    public void detailsStay(int newsid, String title, String url, boolean isFn, float percent) {
        // Only the ending event records the percentage. A begin event keeps h5Percent, normally 0
        // after the last send, and still reports it.
        if (isFn) {
            h5Percent = percent;
        }
        sendEvent(PAGE_STAY_CODE, url, isFn, title, String.valueOf(newsid), 0);
    }


    /**
     * Two JSON layers: eventJson holds eventId, eventType and eventData, where eventData is
     * sdkJson serialized to a string. The code is matched against the constants in order. A code
     * that matches none leaves sdkJson empty and eventJson without an eventId, and that payload is
     * still sent. Any exception is printed and swallowed, which also skips the h5Percent reset.
     */
    private void sendEvent(String code, String url, boolean isFn, String title, String newsid, int type) {
        try {
            StatisticsEvent event = new StatisticsEvent();
            JsonObject eventJson = new JsonObject();
            JsonObject sdkJson = new JsonObject();
            if (SEARCH_CODE.equals(code)) {
                //点击搜索
                eventJson.addProperty("eventId", code);
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");
                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("EventName", "点击搜索");
                sdkJson.addProperty("PageType", "首页");
                sdkJson.addProperty("EventSearchWord", url);
            } else if (CHANEL_CODE.equals(code)) {
                //频道切换
                eventJson.addProperty("eventId", code);
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");
                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("EventName", "频道切换");
                sdkJson.addProperty("EventAction", mChannelName);
                sdkJson.addProperty("PageType", "首页");
            } else if (ITEM_CLICK_CODE.equals(code)) {
                //新闻列表点击
                eventJson.addProperty("eventId", code);
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");

                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("EventName", "新闻列表点击");
                sdkJson.addProperty("PageType", "首页");
                sdkJson.addProperty("SelfObjectId", newsid);
                if (!isInSearch) {
                    sdkJson.addProperty("EventChannelClassId", mChannelId);
                    sdkJson.addProperty("EventChannelClassName", mChannelName);
                }
                sdkJson.addProperty("EventObjectName", title);
                sdkJson.addProperty("EventObjectType", "C01");
            } else if (CHANEL_STAY_CODE.equals(code)) {
                //频道停留时长
                eventJson.addProperty("eventId", code);
                // isFn here is the isFinish flag passed to channelStay.
                if (isFn) {
                    eventJson.addProperty("eventType", "EVENT_TYPE_PAGE_END");
                } else {
                    eventJson.addProperty("eventType", "EVENT_TYPE_PAGE_BEGIN");
                }
                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("EventName", "频道停留时长");
                sdkJson.addProperty("EventAction", mChannelName);
                sdkJson.addProperty("PageType", "首页");
                sdkJson.addProperty("EventObjectType", "C90");
            } else if (DELETE_COLLECTION_CODE.equals(code) || ADD_COLLECTION_CODE.equals(code)) {
                //取消收藏/收藏
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");

                sdkJson.addProperty("EventCode", code);

                // collectionEvent passes true only with ADD_COLLECTION_CODE, so for calls from
                // this class both ids agree.
                if (isFn) {
                    eventJson.addProperty("eventId", ADD_COLLECTION_CODE);
                    sdkJson.addProperty("EventName", "点击收藏");
                } else {
                    eventJson.addProperty("eventId", DELETE_COLLECTION_CODE);
                    sdkJson.addProperty("EventName", "取消收藏");
                }
                sdkJson.addProperty("PageType", "新闻详情页");
                sdkJson.addProperty("SelfObjectId", newsid);
                if (!isInSearch) {
                    sdkJson.addProperty("EventChannelClassId", mChannelId);
                    sdkJson.addProperty("EventChannelClassName", mChannelName);
                }
                sdkJson.addProperty("EventObjectName", title);
                sdkJson.addProperty("EventLinkUrl", url);
                sdkJson.addProperty("EventObjectType", "C01");
            } else if (SHARE_CODE.equals(code)) {
                //分享
                eventJson.addProperty("eventId", code);
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");
                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("PageType", "新闻详情页");
                sdkJson.addProperty("SelfObjectId", newsid);
                if (!isInSearch) {
                    sdkJson.addProperty("EventChannelClassId", mChannelId);
                    sdkJson.addProperty("EventChannelClassName", mChannelName);
                }
                sdkJson.addProperty("EventObjectName", title);
                sdkJson.addProperty("EventLinkUrl", url);
                sdkJson.addProperty("EventObjectType", "C01");
                // Each of types 1 to 6 sets its own target name in EventName and EventAction;
                // other types send neither field.
                if (type == 1) {
                    sdkJson.addProperty("EventName", "分享到微信成功");
                    sdkJson.addProperty("EventAction", "微信");
                } else if (type == 2) {
                    sdkJson.addProperty("EventName", "分享到朋友圈成功");
                    sdkJson.addProperty("EventAction", "朋友圈");
                } else if (type == 3) {
                    sdkJson.addProperty("EventName", "分享到微博成功");
                    sdkJson.addProperty("EventAction", "微博");
                } else if (type == 4) {
                    sdkJson.addProperty("EventName", "分享到钉钉成功");
                    sdkJson.addProperty("EventAction", "钉钉");
                } else if (type == 5) {
                    sdkJson.addProperty("EventName", "分享到QQ空间成功");
                    sdkJson.addProperty("EventAction", "QQ空间");
                } else if (type == 6) {
                    sdkJson.addProperty("EventName", "分享到QQ成功");
                    sdkJson.addProperty("EventAction", "QQ");
                }

            } else if (COPY_URL_CODE.equals(code)) {
                //复制链接
                eventJson.addProperty("eventId", code);
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");
                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("EventName", "复制链接");
                sdkJson.addProperty("PageType", "新闻详情页");
                sdkJson.addProperty("SelfObjectId", newsid);
                if (!isInSearch) {
                    sdkJson.addProperty("EventChannelClassId", mChannelId);
                    sdkJson.addProperty("EventChannelClassName", mChannelName);
                }
                sdkJson.addProperty("EventObjectName", title);
                sdkJson.addProperty("EventLinkUrl", url);
                sdkJson.addProperty("EventObjectType", "C01");
            } else if (PAGE_STAY_CODE.equals(code)) {
                //页面停留时长
                eventJson.addProperty("eventId", code);
                if (isFn) {
                    eventJson.addProperty("eventType", "EVENT_TYPE_PAGE_END");
                } else {
                    eventJson.addProperty("eventType", "EVENT_TYPE_PAGE_BEGIN");
                }
                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("EventName", "页面停留时长");
                sdkJson.addProperty("PageType", "新闻详情页");
                sdkJson.addProperty("SelfObjectId", newsid);
                if (!isInSearch) {
                    sdkJson.addProperty("EventChannelClassId", mChannelId);
                    sdkJson.addProperty("EventChannelClassName", mChannelName);
                }
                sdkJson.addProperty("EventObjectName", title);
                sdkJson.addProperty("EventLinkUrl", url);
                sdkJson.addProperty("EventObjectType", "C01");
                // Locale.US keeps a dot as the decimal separator, so parseDouble works in any
                // device locale. For example, 0.123456 formats as "0.1235" and is sent as 0.1235.
                sdkJson.addProperty("EventPagePercent", Double.parseDouble(String.format(Locale.US, "%.4f", h5Percent)));
            } else if (ADD_COMMENT.equals(code)) {
                //添加评论
                eventJson.addProperty("eventId", ADD_COMMENT);
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");
                sdkJson.addProperty("EventCode", ADD_COMMENT);
                // addCommentEvent always passes false. With true, only the name and a comment-page
                // PageType are set, with no article fields.
                if (!isFn) {
                    sdkJson.addProperty("EventName", "文章评论成功");
                    sdkJson.addProperty("PageType", "新闻详情页");
                    sdkJson.addProperty("SelfObjectId", newsid);
                    sdkJson.addProperty("EventChannelClassId", mChannelId);
                    sdkJson.addProperty("EventChannelClassName", mChannelName);
                    sdkJson.addProperty("EventObjectName", title);
                    sdkJson.addProperty("EventLinkUrl", url);
                    sdkJson.addProperty("EventObjectType", "C01");
                } else {
                    sdkJson.addProperty("EventName", "发表评论成功");
                    sdkJson.addProperty("PageType", "评论页");
                }

            } else if (LIKE_CODE.equals(code)) {
                //点击点赞
                eventJson.addProperty("eventId", code);
                eventJson.addProperty("eventType", "EVENT_TYPE_NORMAL");
                sdkJson.addProperty("EventCode", code);
                sdkJson.addProperty("EventName", "点击点赞");
                sdkJson.addProperty("PageType", "新闻详情页");
                // Unlike the other detail events, likes include the channel fields even during
                // search.
                sdkJson.addProperty("EventChannelClassId", mChannelId);
                sdkJson.addProperty("SelfObjectId", newsid);
                sdkJson.addProperty("EventChannelClassName", mChannelName);
                sdkJson.addProperty("EventObjectName", title);
                sdkJson.addProperty("EventLinkUrl", url);
                sdkJson.addProperty("EventObjectType", "C01");
            }
            // eventData holds JSON as a string, so a reader has to parse it a second time.
            eventJson.addProperty("eventData", new Gson().toJson(sdkJson));
            String gsStr = new Gson().toJson(eventJson);
            event = new StatisticsEvent();
            event.send(gsStr);
            // Clearing here keeps the percentage from one page-end event out of any later event.
            h5Percent = 0;
        } catch (Exception e) {
            e.printStackTrace();

        }


    }
}
