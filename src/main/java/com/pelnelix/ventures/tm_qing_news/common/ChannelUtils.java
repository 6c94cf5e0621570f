/*
 * Keeps, per tag, the full channel list and the user's chosen list as JSON in shared preferences,
 * and merges them into a ChannelWarp of my channels and recommended channels. saveAllChannel
 * writes as soon as it is called, while saveMyChannel writes only when its Observable is
 * subscribed. getChannelWarp reads both lists back and keeps the first fixedNum channels of the
 * full list at the front. It then adds the user's choices that still exist in the full list, and
 * every other channel becomes recommended. The static sShowNum sets how many channels a user with
 * no usable choice starts with.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bravanex.android.devkit.utils.SPEditor;

public class ChannelUtils {

    private static final String SP_NAME_PREFIX = "news_channel";

    private static final String ALL_CHANNEL = "all_channel"; //全部栏目
    private static final String MY_CHANNEL = "my_channel";   // 我的栏目

    /**
     * Shared by all tags. setDefaultNum replaces it, and zero or negative input resets it to 8.
     */
    private static int sShowNum = 8; //默认开始显示数量

    public static void setDefaultNum(int num) {
        sShowNum = num;
        if (num <= 0) {
            sShowNum = 8;
        }
    }

    /**
     * A null tag uses the bare prefix, so tag 3 uses the file news_channel3 while null uses
     * news_channel.
     */
    private static String getSpName(Integer tag) {
        if (tag != null) {
            return SP_NAME_PREFIX + tag;
        }
        return SP_NAME_PREFIX;
    }

    public static void saveAllChannel(Context context, Integer tag, List<PCategory.Category> channels) {
        String json = new Gson().toJson(channels);
        new SPEditor(context, getSpName(tag)).beginTransaction()
                .put(ALL_CHANNEL, json)
                .apply();
    }

    /**
     * The write happens only on subscribe. The Observable then emits a single true and does not
     * call onComplete.
     */
    public static Observable<Boolean> saveMyChannel(Context context, Integer tag, List<PCategory.Category> channels) {//要保存到自身对应的tag下
        return Observable.create(emitter -> {
            String json = new Gson().toJson(channels);
            new SPEditor(context, getSpName(tag)).beginTransaction()
                    .put(MY_CHANNEL, json)
                    .apply();
            emitter.onNext(true);
        });
    }

    /**
     * @return 获取包装好的频道
     */
    public static ChannelWarp getChannelWarp(Context context, Integer tag, int fixedNum) {
        //包装好的会有 我的频道 和 推荐频道
        ChannelWarp channelWrap = new ChannelWarp();
        String spName = getSpName(tag);
        String all_channel = new SPEditor(context, spName).getString(ALL_CHANNEL);
        String my_channel = new SPEditor(context, spName).getString(MY_CHANNEL);

        try {
            // If the full list parses to null, the wrapper is returned without its lists being
            // set. A parse error is caught below and also returns the wrapper unfilled.
            PCategory.Category[] allArr = new Gson().fromJson(all_channel, PCategory.Category[].class);
            if (allArr == null) {
                LogUtils.e("channel", "getWrapChannel, all channel error");
                return channelWrap;
            }
            PCategory.Category[] myArr = new Gson().fromJson(my_channel, PCategory.Category[].class);
            // fixedNum is capped at the list size so the fixed loop stays in bounds; for example,
            // fixedNum 5 with 3 channels becomes 3.
            if (fixedNum >= allArr.length) {//这里判断是否足够
                fixedNum = allArr.length;
            }
            if (myArr == null) {//如果没有,需要包装一个默认的我的频道
                channelWrap.myChannel = new ArrayList<>();
                channelWrap.recommendChannel = new ArrayList<>();
                List<PCategory.Category> all = Arrays.asList(allArr);
                // With no saved choice, the user gets the larger of fixedNum and sShowNum. For
                // example, fixedNum 2, sShowNum 8 and 12 channels give 8 mine and 4 recommended.
                int packageNum = Math.max(fixedNum, sShowNum);//至少要装 sShowNum 个
                if (all.size() <= packageNum) {
                    channelWrap.myChannel.addAll(all);
                } else {
                    channelWrap.myChannel.addAll(all.subList(0, packageNum));
                    channelWrap.recommendChannel.addAll(all.subList(packageNum, all.size()));
                }
                return channelWrap;
            }
            //fix
            List<PCategory.Category> my = new ArrayList<>();
            // Channels are matched by plateId, so entries sharing a plateId collapse into one in
            // each map.
            SparseArray<PCategory.Category> fixMap = new SparseArray<>();
            for (int i = 0; i < fixedNum; i++) {
                PCategory.Category fixed = allArr[i];
                my.add(fixed);
                fixMap.put(fixed.plateId, fixed);
            }

            SparseArray<PCategory.Category> allMap = new SparseArray<>();
            for (PCategory.Category c : allArr) {
                allMap.put(c.plateId, c);
            }

            //add user channel
            for (PCategory.Category c : myArr) {
                // Saved choices whose plateId is no longer in the full list are dropped, and fixed
                // ones are skipped because they were already added. The full-list object is used,
                // so current server data replaces the saved copy while the user's order is kept.
                PCategory.Category vc = allMap.get(c.plateId);
                if (vc != null) {
                    if (fixMap.get(c.plateId) == null) {
                        my.add(vc);
                    }
                }
            }
            //如果我的频道为空
            if (my.isEmpty()) {
                // 使用默认显示数量
                int packageNum = Math.max(fixedNum, sShowNum);//至少要装 sShowNum 个
                // my can only be empty here when fixedNum is 0 and none of the saved ids still
                // exist, so the default count applies again.
                if (allArr.length <= packageNum) {
                    my.addAll(Arrays.asList(allArr));
                } else {
                    my.addAll(Arrays.asList(allArr).subList(0, packageNum));
                }
            }
            //其他就是剩下的了
            List<PCategory.Category> recommend = new ArrayList<>();
            SparseArray<PCategory.Category> myMap = new SparseArray<>();
            for (PCategory.Category c : my) {
                myMap.put(c.plateId, c);
            }
            // Recommended keeps the full list's order and holds exactly the channels whose plateId
            // is not in my.
            for (PCategory.Category c : allArr) {
                PCategory.Category vc = myMap.get(c.plateId);
                if (vc == null) {
                    recommend.add(c);
                }
            }
            channelWrap.myChannel = my;
            channelWrap.recommendChannel = recommend;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelWrap;
    }

}
