/*
 * Shares an H5 page as a web-page card through ShareX. It first checks whether reprinting is
 * allowed, then picks a thumbnail logo, and calls the fragment's share callback on success.
 */
package com.ixnevex.matrixnum.utils;

import android.text.TextUtils;

import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.web.MatrixH5Fragment;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

/**
 * H5页面分享工具类
 *
 */
public class ShareH5Utils {

    public static void share(MatrixH5Fragment easyFragment, boolean isAllowReprint,
                             String title, String summary, String thumb, String url) {

        // Sharing is blocked only when both the argument and the fragment deny reprint. Either one
        // being true lets the share proceed.
        if (!isAllowReprint && !easyFragment.canReprint()) {
            String msg = easyFragment.getContext().getResources().getString(R.string.matrix_like_not_allowed_share);
            UITools.toastShowLong(easyFragment.getContext(), msg);
            return;
        }

        // An empty url falls back to the title, so the card always has a link value.
        if (TextUtils.isEmpty(url)) {
            url = title;
        }
        String logo = null;
        if (!TextUtils.isEmpty(thumb)) {
            // thumb may be a comma-separated list, and its first item is used: "a.jpg,b.jpg" gives
            // "a.jpg". For "," split returns an empty array, so the length check leaves logo null.
            String[] split = thumb.split(",");
            if (split.length >= 1) {
                logo = split[0];
            }
        } else {
            // With no thumb, the app's configured share logo is used. If that is also missing,
            // logo stays null.
            AppConfig.Config config = AppConfiger.getInstance().getConfig(easyFragment.getContext());
            if (config != null) {
                if (!TextUtils.isEmpty(config.shareLogo)) {
                    logo = config.shareLogo;
                }
            }
        }
        WebPageObject obj = WebPageObject.obtain(title, summary, logo, url);
        ShareX.with(easyFragment.getContext())
                .onSucceed(scene -> {
                    LogUtils.d("info", "===分享成功==");
                    easyFragment.handleShareCallback();
                })
                .shareWebPage(obj);
    }
}
