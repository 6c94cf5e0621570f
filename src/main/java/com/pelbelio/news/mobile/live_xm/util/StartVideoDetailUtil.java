/*
 * Starts content screens: video, audio, tab lists, small video, H5 live and live rooms. Each
 * method puts ids under fixed extra keys that the receiving activity must read with the same
 * names. No intent flags are added, so the context has to be one that can start activities
 * directly, such as an Activity. Two methods delegate to LiveRoomActivity.start instead of
 * building an intent, and quitFloat closes the floating player window.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.Intent;

import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.player.floating.FloatWindow;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItem2Activity;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;
import com.ixnevex.fc.android.elive.ui.LiveRoomActivity;

public class StartVideoDetailUtil {

    /**
     * 启动视频详情页
     * @param context
     * @param id 视频的id
     */
    public static void startVideoActivity(Context context, int id) {
        Intent intent = new Intent(context, VideoPlayDetailActivity.class);
        // The id goes under "video_id". startAudioDetailsActivity also uses this key.
        intent.putExtra("video_id", id);
        context.startActivity(intent);
    }

    /**
     * 启动音频详情页
     * @param context
     * @param id 音频的id
     */
    public static void startAudioActivity(Context context, int id) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        // Audio uses the key "theme_id", not "video_id".
        intent.putExtra("theme_id", id);
        context.startActivity(intent);
    }


    /**
     * 启动视频或专题tab页
     */
    public static void startDyActivity(Context context, int id, int sign, int type , int tagId,int listType) {
        // The arguments map to extras as: id to indexId, sign to cls, type to type, tagId to
        // matrix_id, listType to page.
        Intent intent = new Intent(context, VideoDyItemActivity.class);
        intent.putExtra("indexId", id);
        intent.putExtra("cls", sign);
        intent.putExtra("type", type);
        intent.putExtra("matrix_id", tagId);
        intent.putExtra("page", listType);
        context.startActivity(intent);
    }
    public static void startDy2Activity(Context context, int current,int[] ids,int plateId) {
        Intent intent2 = new Intent(context, VideoDyItem2Activity.class);
        // The whole id array is passed along with current and plateId, as given.
        intent2.putExtra("video_ids_array", ids);
        intent2.putExtra("video_current", current);
        intent2.putExtra("plate_id", plateId);
        context.startActivity(intent2);
    }

    /**
     * 启动小视频页
     */
    public static void startSmallVideo(Context context, int indexId, int platId) {
        // Opens the same activity as startDyActivity but sets only indexId and platId, so cls,
        // type, matrix_id and page are absent.
        Intent intent = new Intent(context, VideoDyItemActivity.class);
        intent.putExtra("indexId", indexId);
        intent.putExtra("platId", platId);
        context.startActivity(intent);
    }

    /**
     * 启动直播H5页面
     * @param context
     * @param url
     */
    public static void startLiveH5Activity(Context context, String url, int liveId) {
        // Passes both the page URL and the live id.
        Intent intent = new Intent(context, LiveH5Activity.class);
        intent.putExtra("h5_url", url);
        intent.putExtra("live_id", liveId);
        context.startActivity(intent);
    }

    /**
     * 启动直播
     * @param context
     * @param liveId
     */
    public static void startLiveRoomActivity(Context context, long liveId) {
      
        // LiveRoomActivity.start builds its own launch, so no extras are set here.
        LiveRoomActivity.start(context,liveId);

    }
    /**
     * 退出小窗
     */
    public static void quitFloat() {
        FloatWindow.closeFloatWindow();
    }

    /**
     * 启动直播
     */
    public static void startPortraitLiveActivity(Context context, int liveId) {
        // Opens the same H5 activity as startLiveH5Activity but without h5_url, so only live_id is
        // present.
        Intent intent = new Intent(context, LiveH5Activity.class);
        intent.putExtra("live_id", liveId);
        context.startActivity(intent);
    }

    /**
     * 启动直播
     * @param context
     * @param liveId
     */
    public static void startLivePortrait(Context context, int liveId) {
        // Boxes the int id as a Long before handing it to LiveRoomActivity.start.
        LiveRoomActivity.start(context,Long.valueOf(liveId));
    }
    /**
     * 启动音频新版详情页
     */
    public static void startAudioDetailsActivity(Context context, int liveId) {
        Intent intent = new Intent(context, AudioDetailsActivity.class);
        // The id parameter is named liveId but is stored under "video_id".
        intent.putExtra("video_id", liveId);
        context.startActivity(intent);
    }
}
