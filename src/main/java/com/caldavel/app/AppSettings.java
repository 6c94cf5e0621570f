package com.caldavel.app;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixnevex.android.easysocial.qq.QQConfig;
import com.ixnevex.android.easysocial.wechat.WxConfig;
import com.ixnevex.android.easysocial.weibo.WbConfig;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.config.IConfig;
import com.ixnevex.fc.android.sdk.internal.FcServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings file of the app's assets: the server addresses and the social platform ids that the
 * libraries read. A system property of the same name replaces a value.
 */
final class AppSettings {
    static final String FILE = "settings.properties";
    /** the addresses that devkit, the live part's collector, matrixnum's time client and the news part read from the fc config by these names */
    private static final String[] STORED_ADDRESSES = {"fc_sass_v2", "fc_ws_host", "fc_ws_http", "fc_oss_endpoint", "init_url", "collector_url",
            "ntp_host", "news_weather_url", "news_shop_url"};

    private final Properties values = new Properties();

    AppSettings(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            values.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    String get(String key) {
        return System.getProperty(key, values.getProperty(key, "")).trim();
    }

    /** hands the values to the fc SDK's config (the other parts' addresses into its stored config) and share platforms */
    void apply() {
        IConfig config = Config.getInstance();
        config.setBaseUrl(get("baseUrl"));
        config.setSaasUrl(get("saasUrl"));
        JsonObject stored = new JsonObject();
        for (String key : STORED_ADDRESSES) {
            if (!TextUtils.isEmpty(get(key))) {
                stored.addProperty(key, get(key));
            }
        }
        config.saveConfig(stored.toString());
        if (!TextUtils.isEmpty(get("wxAppId"))) {
            FcServerConfig.WX_CONFIG = new WxConfig(get("wxAppId"), get("wxSecret"), "snsapi_userinfo");
        }
        if (!TextUtils.isEmpty(get("qqAppId"))) {
            FcServerConfig.QQ_CONFIG = new QQConfig(get("qqAppId"), "all");
        }
        if (!TextUtils.isEmpty(get("weiboAppKey"))) {
            FcServerConfig.WEIBO_CONFIG = new WbConfig(get("weiboAppKey"), get("weiboRedirectUrl"), null);
        }
    }
}
