/*
 * Registers MicInfos with three row binders and picks one per post by counting the comma-separated
 * image addresses in its img field, so each post gets the layout for its picture count.
 */
package com.ixnevex.matrixnum.utils;

import android.text.TextUtils;

import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.Community1Binder;
import com.ixnevex.matrixnum.binder.Community2Binder;
import com.ixnevex.matrixnum.binder.CommunityMoreBinder;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The community feed's rows: a post with one image or none, with two or three, or with more.
 */
public class BinderUtils {
    public static void registerCommunityBinder(MultiTypeAdapter adapter, OnCommentListener listener) {
        adapter.register(MicInfos.class).to(new Community1Binder(listener),
                new Community2Binder(listener),
                new CommunityMoreBinder(listener)).withLinker((position, micInfos) -> {
            int images = TextUtils.isEmpty(micInfos.img) ? 0 : micInfos.img.split(",").length;
            // The result indexes the to(...) order: 0 or 1 image gives 0 (Community1Binder), 2 or
            // 3 give 1, 4 or more give 2; e.g. "a,b,c" splits to 3, giving 1.
            return images <= 1 ? 0 : images <= 3 ? 1 : 2;
        });
    }
}
