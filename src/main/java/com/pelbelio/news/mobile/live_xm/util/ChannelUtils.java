/*
 * Stores channel lists as Gson JSON in one of three SPEditor stores chosen by the type string:
 * "video", "audio", and any other value, which goes to the live store. saveAllChannel writes the
 * full list at once, while saveMyChannel writes the user's own list only when its Observable is
 * subscribed. getChannelWarp reads both lists back and uses the supplied data when no full list is
 * stored. It then splits the full list into the user's channels and recommended channels, matching
 * them by plate id.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.pojo.ChannelWarp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bravanex.android.devkit.utils.SPEditor;

/**
 * Description :频道本地缓存管理
 */
public class ChannelUtils {

    private static final String SP_NAME = "tm_biz_live_channel";
    private static final String LIVE_SP_NAME = "live_biz_channel";
    private static final String AUDIO_SP_NAME = "audio_biz_live_channel";
    private static final String ALL_CHANNEL = "all_channel";
    private static final String MY_CHANNEL = "my_channel";
    private static final String LIVE_ALL_CHANNEL = "live_all_channel";
    private static final String LIVE_MY_CHANNEL = "live_my_channel";
    private static final String AUDIO_ALL_CHANNEL = "audio_all_channel";
    private static final String AUDIO_MY_CHANNEL = "audio_my_channel";
    /**
     * Size of the default selection used when there is no usable saved selection. With 12
     * channels, the first 8 become the user's and the other 4 are recommended.
     */
    private static final int SHOW_NUM = 8;

    public static void saveAllChannel(Context context, List<VideoCategory> data, String type) {
        String resultString = new Gson().toJson(data);
        if ("video".equals(type)) {
            new SPEditor(context, SP_NAME).beginTransaction().put(ALL_CHANNEL, resultString).apply();
        } else if ("audio".equals(type)) {
            new SPEditor(context, AUDIO_SP_NAME).beginTransaction().put(AUDIO_ALL_CHANNEL, resultString).apply();

        } else {
            new SPEditor(context, LIVE_SP_NAME).beginTransaction().put(LIVE_ALL_CHANNEL, resultString).apply();
        }
    }

    /**
     * The write happens inside subscribe, so nothing is stored until a subscriber attaches. Each
     * subscription serializes the list again and emits true after apply has queued the write.
     */
    public static Observable<Boolean> saveMyChannel(Context context, List<VideoCategory> data, String type) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String resultString = new Gson().toJson(data);
                if ("video".equals(type)) {
                    new SPEditor(context, SP_NAME).beginTransaction().put(MY_CHANNEL, resultString).apply();
                } else if ("audio".equals(type)) {
                    new SPEditor(context, AUDIO_SP_NAME).beginTransaction().put(AUDIO_MY_CHANNEL, resultString).apply();

                } else {
                    new SPEditor(context, LIVE_SP_NAME).beginTransaction().put(LIVE_MY_CHANNEL, resultString).apply();
                }

                emitter.onNext(true);
            }
        });
    }

    /**
     * Returns the ChannelWarp untouched when no full list can be parsed. Otherwise its myChannel
     * and recommendChannel are filled from the stored lists.
     */
    public static ChannelWarp getChannelWarp(Context context, String type, List<VideoCategory> data) {
        ChannelWarp channelWarp = new ChannelWarp();

        String allChannelString;
        String myChannelString;
        if ("video".equals(type)) {
            allChannelString = new SPEditor(context, SP_NAME).getString(ALL_CHANNEL);
            myChannelString = new SPEditor(context, SP_NAME).getString(MY_CHANNEL);
        } else if ("audio".equals(type)) {
            allChannelString = new SPEditor(context, AUDIO_SP_NAME).getString(AUDIO_ALL_CHANNEL);
            myChannelString = new SPEditor(context, AUDIO_SP_NAME).getString(AUDIO_MY_CHANNEL);
        } else {
            allChannelString = new SPEditor(context, LIVE_SP_NAME).getString(LIVE_ALL_CHANNEL);
            myChannelString = new SPEditor(context, LIVE_SP_NAME).getString(LIVE_MY_CHANNEL);
        }

        // A stored full list takes precedence; data is used only when nothing is stored for this
        // type.
        if (TextUtils.isEmpty(allChannelString) && data != null) {
            allChannelString = new Gson().toJson(data);
        }

        try {
            VideoCategory[] allChannel = new Gson().fromJson(allChannelString, VideoCategory[].class);
            // Gson yields null for null or empty JSON, so having neither a stored list nor data
            // ends here.
            if (allChannel == null) {
                return channelWarp;
            }

            VideoCategory[] myChannel = new Gson().fromJson(myChannelString, VideoCategory[].class);

            // No saved selection: the first SHOW_NUM channels become the user's and the rest are
            // recommended. For example, 5 channels become all mine with no recommendations.
            if (myChannel == null) {

                channelWarp.myChannel = new ArrayList<>();
                channelWarp.recommendChannel = new ArrayList<>();

                List<VideoCategory> videoCategoryList = Arrays.asList(allChannel);
                if (videoCategoryList.size() <= SHOW_NUM) {
                    channelWarp.myChannel.addAll(videoCategoryList);
                } else {
                    channelWarp.myChannel.addAll(videoCategoryList.subList(0, SHOW_NUM));
                    channelWarp.recommendChannel.addAll(videoCategoryList.
                            subList(SHOW_NUM, videoCategoryList.size()));
                }

                return channelWarp;
            }


            List<VideoCategory> myChannelList = new ArrayList<>();

            // keep only saved channels that still exist in the full channel list
            SparseArray<VideoCategory> allChannelSparse = new SparseArray<>();
            // Indexes the full list by plate id. If an id repeats, the later entry replaces the
            // earlier one.
            for (VideoCategory videoCategory : allChannel) {
                allChannelSparse.put(videoCategory.getPlate_id(), videoCategory);
            }

            // Saved channels are kept in their saved order, and any whose plate id no longer
            // appears in the full list are dropped.
            for (VideoCategory videoCategory : myChannel) {
                if (allChannelSparse.get(videoCategory.getPlate_id()) != null) {
                    myChannelList.add(videoCategory);
                }

            }

            // If no saved channel survives, the selection falls back to the first SHOW_NUM
            // channels of the full list, the same as having no saved selection.
            if (myChannelList.isEmpty()) {
                if (allChannel.length <= SHOW_NUM) {
                    myChannelList.addAll(Arrays.asList(allChannel));
                } else {
                    myChannelList.addAll(Arrays.asList(allChannel).subList(0, SHOW_NUM));
                }
            }


            List<VideoCategory> recommendChannelList = new ArrayList<>();

            final SparseArray<VideoCategory> myChannelSparse = new SparseArray<>();

            for (VideoCategory videoCategory : myChannelList) {
                myChannelSparse.put(videoCategory.getPlate_id(), videoCategory);
            }

            // Recommended channels are the full list minus the user's channels, in full-list
            // order.
            for (VideoCategory videoCategory : allChannel) {
                if (myChannelSparse.get(videoCategory.getPlate_id()) == null) {
                    recommendChannelList.add(videoCategory);
                }
            }

            channelWarp.myChannel = myChannelList;
            channelWarp.recommendChannel = recommendChannelList;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return channelWarp;
    }

}
