/*
 * Sets up the news module once per process and fetches server settings. initModule initialises the
 * database, the player, the devkit, counting and tracking. It reads the track id and an optional
 * host override from Config, then starts the settings request and the bottom-bar config. The
 * static category checks and the ratio parser are independent helpers used with PCategory data and
 * short-video layouts.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelio.news.mobile.live_xm.common.CountUtils;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.xw.dlnaplayer.VApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class NewsUtils {

    private static final String TRACK_ID_NAME = "android_track_id";
    private static boolean sIsInit = false;

    public static void initModule(Context context) {
        // sIsInit makes later calls no-ops. It is set only after Tracker and Track are ready, but
        // before the network requests start.
        if (!sIsInit) {
            HistoryHelper.initDataBase(context);
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            VApplication.init(context.getApplicationContext());
            TmDevkit.init(context);
            CountUtils.upload(context);
            String trackId = null;
            // A failing Config read is only printed. trackId may then still be null when
            // Tracker.init runs.
            try {
                trackId = Config.getInstance().getString(TRACK_ID_NAME);
                String switchHost = Config.getInstance().getString("check_host_name");
                if (!TextUtils.isEmpty(switchHost)) {
                    // The host override is applied only when the value contains "http", which also
                    // covers "https" values.
                    if (switchHost.contains("http") || switchHost.contains("https")) {
                        HostDrawable.setHostName(switchHost);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tracker.init(context, trackId);
            Track.setUser(context);
            sIsInit = true;
            getConfig();
            ServerConfig.getBottomConfig(context);
        }
    }

    /**
     * Runs the request on the io scheduler and handles the result on the main thread. Only the
     * first "recommend_scan_num_show" entry is used, parsed as an int into
     * ServerConfig.showScanNum. Errors are only printed.
     */
    public static void getConfig() {
        Api.getInstance().service.getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    for (int i = 0; i < config.getData().size(); i++) {
                        if ("recommend_scan_num_show".equals(config.getData().get(i).getKey())){
                            ServerConfig.showScanNum = Integer.parseInt(config.getData().get(i).getValue());
                            break;
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 是否直播,电台,电视台
     */
    public static boolean isLiveFuc(PCategory.Category category) {
        // isOther must equal 1 for any of these category checks to return true.
        String typeName = category.typeName;
        return category.isOther == 1 && ("live".equals(typeName) || "radio".equals(typeName) || "tv".equals(typeName));
    }

    // 是否矩阵号
    public static boolean isMatrix(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && ("matrixFollow".equals(typeName) || "matrixRecommend".equals(typeName));
    }

    // 是否是短视频
    public static boolean isShortVideo(PCategory.Category category) {
        String typeName = category.typeName;
        return category.isOther == 1 && "matrixShortVideo".equals(typeName);
    }

    /**
     * Parses an "a:b" ratio into a/b as a float. For example, "9:16" gives 0.5625 and "16:9" gives
     * about 1.778. Empty text gives 1, and text without a colon gives 1.0. A non-numeric part
     * throws NumberFormatException, while a zero second part yields Infinity or NaN because the
     * division is done in float.
     */
    public static float getWidthHeight(String shortVideoShowRatio) {
        if (TextUtils.isEmpty(shortVideoShowRatio)){
            return 1;
        }else {
            String[] split = shortVideoShowRatio.split(":");
            if (split.length >= 2){
                return 1.0f * Integer.parseInt(split[0]) / Integer.parseInt(split[1]);
            }else {
                return 1.0f;
            }
        }
    }
}
