/*
 * Builds a web-page share object from a page's title, URL, description and a chosen logo, and
 * hands it to the ShareX share flow for a fragment or an activity. The logo is config.shareLogo
 * when configured, else the first comma-separated thumbnail, else the config's siteLogoDetail, and
 * null if none apply.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.text.TextUtils;

import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.web.BaseH5Fragment;

public class ShareH5Utils {

    public static void share(BaseH5Fragment fragment, String pageTitle, String currentUrl,
                             String thumbnail, String desc) {
        // For example, with no shareLogo and thumbnail "a.jpg,b.jpg" the logo is "a.jpg";
        // siteLogoDetail is used only when thumbnail is empty, so any non-empty thumbnail wins
        // over it.
        String logo = null;
        AppConfig.Config config = AppConfiger.getInstance().getConfig(fragment.getContext());
        if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
            logo = config.shareLogo;
        } else if (!TextUtils.isEmpty(thumbnail)) {
            String[] thumbnails = thumbnail.split(",");
            if (thumbnails.length >= 1) {
                logo = thumbnails[0];
            }
        } else if (config != null) {
            logo = config.siteLogoDetail;
        }

        WebPageObject webPageObject = WebPageObject.obtain(pageTitle, currentUrl, logo, desc);

        // Cancel and error results are ignored; only a successful share reaches the fragment's
        // handleShareCallback.
        ShareX.with(fragment.getContext())
                .onCancel(scene -> {
                })
                .onError((scene, reason) -> {
                })
                .onSucceed(scene -> {
                    LogUtils.d("info", "===分享成功==");
                    fragment.handleShareCallback();

                }).shareWebPage(webPageObject);
    }

    public static void share(BaseActivity activity, String pageTitle, String currentUrl,
                             String thumbnail, String desc) {
        String logo = null;
        AppConfig.Config config = AppConfiger.getInstance().getConfig(activity);
        if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
            logo = config.shareLogo;
        } else if (!TextUtils.isEmpty(thumbnail)) {
            String[] thumbnails = thumbnail.split(",");
            if (thumbnails.length >= 1) {
                logo = thumbnails[0];
            }
        } else if (config != null) {
            logo = config.siteLogoDetail;
        }

        WebPageObject webPageObject = WebPageObject.obtain(pageTitle, currentUrl, logo, desc);

        // Same logo choice as the fragment overload; a successful share is only logged, with no
        // callback into the activity.
        ShareX.with(activity)
                .onCancel(scene -> {
                })
                .onError((scene, reason) -> {
                })
                .onSucceed(scene -> {
                    LogUtils.d("info", "===分享成功==");
                }).shareWebPage(webPageObject);
    }

}
