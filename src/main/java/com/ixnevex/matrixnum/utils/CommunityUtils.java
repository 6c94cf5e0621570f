/*
 * Shared actions for one item of a feed list: toggling a like on the item held in micInfos and
 * opening a full-size image viewer. micPraise needs a logged-in user and disables the like icon
 * while the request runs. It then takes the like state from the server, swaps the icon, reports
 * through MicPraiseCallBack and records a Track event. Both methods read micInfos unless
 * showImageBigView gets a list, so they need the two-argument constructor.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.photo_browse.ImageBrowseIntent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动态列表页面调用通用的一些方法
 */


public class CommunityUtils {

    private MicInfos micInfos;
    private Context mContext;

    /**
     * Leaves micInfos null, so only showImageBigView with a non-null list works on an instance
     * built this way.
     */
    public CommunityUtils(Context context) {
        this.mContext = context;
    }

    public CommunityUtils(MicInfos micInfos, Context context) {
        this.micInfos = micInfos;
        this.mContext = context;
    }


    /*****
     * 点赞行为
     * @param iv_like
     */
    public void micPraise(final ImageView iv_like, MicPraiseCallBack micPraiseCallBack) {
        //请求过程给图标添加防抖动
        iv_like.setEnabled(false);
        // A null user ends the call here and re-enables the icon, so the guard never leaves it
        // disabled.
        User user = UITools.toLogin(mContext);
        if (user == null) {
            iv_like.setEnabled(true);
            return;
        }
        String userid = user.getId();
        Api.getInstance().service.likeMic(micInfos.id, userid).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.dataResp != null) {
                // Without dataResp the previous isLike value stays and decides the branch below.
                micInfos.isLike = result.dataResp.likeId;
            }
            String portait = "";
            if (!TextUtils.isEmpty(user.getPortrait())) {
                //相对路径补全服务器地址
                portait = user.getPortrait().contains("http") ? user.getPortrait() : ServerConfig.VERSION_URL + user.getPortrait();
            }
            // Only the value 1 counts as liked; any other value takes the unlike branch.
            if (micInfos.isLike == 1) {
                micPraiseCallBack.onLike(portait);
                iv_like.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
                Track.like((int) micInfos.id);
                // A toast appears only on like, preferring showMsg over message.
                if (!TextUtils.isEmpty(result.showMsg)) {
                    UITools.toastShowLong(iv_like.getContext(), result.showMsg);
                } else {
                    UITools.toastShowLong(iv_like.getContext(), result.message);
                }
            } else {
                micPraiseCallBack.onDisLike(portait);
                iv_like.setImageResource(R.mipmap.matrix_media_iv_heart);
                Track.disLike((int) micInfos.id);
            }
            //恢复点击事件
            iv_like.setEnabled(true);
        }, throwable -> {
            // On error no callback runs and micInfos is unchanged; only the icon is re-enabled.
            throwable.printStackTrace();
            iv_like.setEnabled(true);
        });
    }


    /***
     * 查看大图
     * @param imageView
     * @param list
     * @param position
     */
    public void showImageBigView(ImageView imageView, List<String> list, int position) {
        ArrayList<String> imgs = new ArrayList<>();
        if (list == null) {
            String mics = micInfos.img;
            // split drops trailing empty strings. An img of "a,b" gives two URLs, "" gives one
            // empty entry, and ",," gives zero, which is the only case that returns early.
            String[] micImgs = mics.split(",");
            if (micImgs.length < 1) {
                return;
            }
            Collections.addAll(imgs, micImgs);
        } else {
            imgs.addAll(list);
        }
        // position is passed through unchanged as the starting image index.
        ImageBrowseIntent.showUrlImageBrowse(imageView.getContext(), imgs, position);
    }

    public void shareMic() {
    }

    /*****点赞接口*****/
    public interface MicPraiseCallBack {
        void onLike(String iconUrl);

        void onDisLike(String iconUrl);
    }

}
