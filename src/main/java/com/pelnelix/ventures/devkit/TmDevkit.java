/*
 * Holds the app-wide SDK settings: endpoints, bucket names, socket hosts and cloud access values
 * used across the devkit. init creates the single instance, which first fills its fields from the
 * Config store and then starts an asynchronous server fetch whose result overwrites most of them
 * on the main thread. Until that fetch succeeds, getters return the Config values or the field
 * defaults, and isGetConfigSucceed tells which. init must run before getInstance, and the
 * constructor also copies the SaaS address into TmOkClient.SAAS_V2 for the HTTP layer.
 */
package com.pelnelix.ventures.devkit;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TmDevkit {
/**
 * Codes for the live type read from Config; if that read throws, mLiveType stays 0, which equals
 * LIVE_QINIU.
 */
public static final int LIVE_QINIU = 0;
public static final int LIVE_HUAWEI = 1;

/**
 * Key names that the constructor looks up in the Config store; the server fetch in getAppConfig
 * does not use them.
 */
private static final String KEY_LIVE_TYPE = "fc_live_type";
private static final String KEY_SASS_V2 = "fc_sass_v2";
private static final String KEY_OSS_END_POINT = "fc_oss_endpoint";
private static final String KEY_OSS_STS_SERVER_URL = "fc_oss_sts_url";
private static final String KEY_OSS_BUCKET_NAME = "fc_oss_bucket_name";
private static final String KEY_WS_HOST = "fc_ws_host";
private static final String KEY_WS_HTTP = "fc_ws_http";
private static final String KEY_TRACK_ID = "fc_track_id";
private static final String OOS_DOMAIN = "ecloud_domain";
private static final String OOS_ENDPOINT = "ecloud_endpoint";
private static final String OOS_ACCESSKEY = "ecloud_accessKeyId";
private static final String OOS_SECRETACCESSKEY = "ecloud_secretAccessKey";
private static final String OOS_BUCKET = "ecloud_Bucket";
private static final String OBS_ENDPOINT = "huawei_obs_server";
private static final String OBS_ACCESSKEY = "huawei_obs_access_key_id";
private static final String OBS_SECRETACCESSKEY = "huawei_obs_secret_access_key";
private static final String OBS_BUCKET = "huawei_obs_Bucket";
/**
 * Volatile so the double-checked locking in init hands other threads a fully built instance.
 */
private static volatile TmDevkit sTmDevkit;

/**
 * Static and set to the application context, so it outlives any Activity passed to init;
 * getContext exposes it without needing the instance.
 */
private static Context sContext;
private int mLiveType;        //直播类型
/**
 * These defaults survive only if the constructor's try block throws before it reaches the matching
 * read.
 */
private String mSassV2 = "http://saas.platform.example";
private String mOssEndpoint = "http://oss-cn-beijing.aliyuncs.com";
private String mOssStsServerUrl = null;
private String mOssBucketName = "2019030416250000z";
private String mWsHost = "ws://socket.platform.example:8081";
private String mWsHttp = "http://socket.platform.example:8085";
private String mTrackId;
private String oosDomain;
private String oosEndPoint;
private String oosAccesskey;
private String oosSecretAccesskey;
private String oosBucket;
private String oosCDN;

//华为云点播
private String obsEndPoint;
private String obsAccesskey;
private String obsSecretAccesskey;
private String obsBucket;
private String mOssCustomDomain;
private String mUserAgent;
//是否获取过配置
private boolean mGetConfigSucceed;
private String cloudCompany;
private TmDevkit(Context context) {
    sContext = context.getApplicationContext();
    // The reads run in order inside one try; the first exception skips every later read, including
    // the TmOkClient.SAAS_V2 assignment, and is only printed.
    try {
        mLiveType = Config.getInstance().getInt(KEY_LIVE_TYPE);
        mSassV2 = Config.getInstance().getString(KEY_SASS_V2);
        mTrackId = Config.getInstance().getString(KEY_TRACK_ID);
        mOssEndpoint = Config.getInstance().getString(KEY_OSS_END_POINT);

        String sts_url = Config.getInstance().getString(KEY_OSS_STS_SERVER_URL);
        // An empty or null STS URL falls back to the Config base URL plus a fixed path, so a base
        // B gives B + "/fcpublic/aliyun/getAppToken".
        if (TextUtils.isEmpty(sts_url)) {
            mOssStsServerUrl = Config.getInstance().getBaseUrl() + "/fcpublic/aliyun/getAppToken";
        } else {
            mOssStsServerUrl = sts_url;
        }
        mOssBucketName = Config.getInstance().getString(KEY_OSS_BUCKET_NAME);
        mWsHost = Config.getInstance().getString(KEY_WS_HOST);
        mWsHttp = Config.getInstance().getString(KEY_WS_HTTP);
        oosDomain = Config.getInstance().getString(OOS_DOMAIN);
        oosEndPoint = Config.getInstance().getString(OOS_ENDPOINT);
        oosAccesskey = Config.getInstance().getString(OOS_ACCESSKEY);
        oosSecretAccesskey = Config.getInstance().getString(OOS_SECRETACCESSKEY);
        oosBucket = Config.getInstance().getString(OOS_BUCKET);

        //华为云
        obsEndPoint = Config.getInstance().getString(OBS_ENDPOINT);
        obsAccesskey = Config.getInstance().getString(OBS_ACCESSKEY);
        obsSecretAccesskey = Config.getInstance().getString(OBS_SECRETACCESSKEY);
        obsBucket = Config.getInstance().getString(OBS_BUCKET);
        cloudCompany = Config.getInstance().getString("cloudCompany");
        // Copies the SaaS address into the HTTP client's static field; getSassV2 later swaps in
        // the default if this value was null, but TmOkClient.SAAS_V2 does not.
        TmOkClient.SAAS_V2 = mSassV2;
    } catch (Exception e1) {
        e1.printStackTrace();
    }

    // Starts the server fetch with no listener; it completes later on the main thread, so values
    // read right after init still come from Config.
    getAppConfig(null);
}

/**
* 获取TmDevkit实例
*/
public static TmDevkit init(Context context) {

    // Double-checked locking: only the first call builds the instance, and any later call ignores
    // the context it is given.
    if (sTmDevkit == null) {
        synchronized (TmDevkit.class) {
            if (sTmDevkit == null) {
                sTmDevkit = new TmDevkit(context);
            }
        }
    }

    return sTmDevkit;

}

/**
* 获取TmDevkit实例
*/
public static TmDevkit getInstance() {
    // Fails fast instead of returning null when init has not run.
    if (sTmDevkit == null) {
        throw new IllegalStateException("No initialization!!!");
    }
    return sTmDevkit;
}

public static boolean isInit() {
    return sTmDevkit != null;
}

public Context getApplicationContext() {
    return sContext;
}

public static Context getContext() {
    return sContext;
}

public boolean isGetConfigSucceed() {
    return mGetConfigSucceed;
}

/**
 * Fetches the server config on the io scheduler and applies it on the Android main thread, so the
 * listener also runs there; each call starts a new fetch, and a later result overwrites an earlier
 * one.
 */
public void getAppConfig(final OnGetConfigListener listener) {
    ServerConfig.getAppConfig()
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe((appConfig) -> {
        // A null response or null config changes no field and leaves mGetConfigSucceed as it was,
        // yet the listener below still receives the response.
        if (appConfig != null && appConfig.config != null) {
        AppConfig.Config config = appConfig.config;
        if (config.endpoint != null && config.endpoint.contains("http")) {
            mOssEndpoint = config.endpoint;
        } else if (config.endpoint != null) {
            mOssEndpoint = "http://" + config.endpoint;
        }
        // Unlike the endpoint, these fields are replaced even when the server sends null, which
        // discards the Config values.
        mOssBucketName = config.bucket;
        mOssCustomDomain = config.customDomain;
        mGetConfigSucceed = true;
        mUserAgent = config.userAgent;
        oosDomain = config.ecloudDomain;
        oosEndPoint = config.ecloudEndpoint;
        oosAccesskey = config.ecloudAccessKeyId;
        oosSecretAccesskey = config.ecloudSecretAccessKey;
        oosBucket = config.ecloudBucket;
        obsEndPoint = config.huaweiObsServer;
        obsAccesskey = config.huaweiObsAccessKeyId;
        obsSecretAccesskey = config.huaweiObsSecretAccessKey;
        obsBucket = config.huaweiObsBucket;
        cloudCompany = config.cloudCompany;
        }
        // Called on success with the raw response, even when its config part was missing.
        if (listener != null) {
            listener.onGetConfig(appConfig);
        }
    }, (e) -> {
        // On error every field keeps its current value and mGetConfigSucceed is not changed, while
        // the listener gets null.
        e.printStackTrace();
        if (listener != null) {
            listener.onGetConfig(null);
        }
    });
}

public String getTrackId() {
    return mTrackId;
}

public int getLiveType() {
    return mLiveType;
}

public String getSassV2() {
    // Restores the default lazily when the Config value was null, and stores it so later calls
    // skip this check.
    if (mSassV2 == null) {
        mSassV2 = "http://saas.platform.example";
    }
    return mSassV2;
}

public String getOssEndpoint() {
    return mOssEndpoint;
}

public String getOssStsServerUrl() {
    return mOssStsServerUrl;
}

public String getOssBucketName() {
    return mOssBucketName;
}

public String getOssCustomDomain() {
    return mOssCustomDomain;
}

public String getWsHost() {
    return mWsHost;
}

public String getWsHttp() {
    return mWsHttp;
}

public String getUserAgent() {
    return mUserAgent;
}

public interface OnGetConfigListener {
    void onGetConfig(AppConfig appConfig);
}

public String getOosEndPoint() {
    return oosEndPoint;
}

public String getOosDomain() {
    return oosDomain;
}

public String getOosAccesskey() {
    return oosAccesskey;
}

public String getOosSecretAccesskey() {
    return oosSecretAccesskey;
}

public String getOosBucket() {
    return oosBucket;
}

public String getObsEndPoint() {
    return obsEndPoint;
}

public String getObsAccesskey() {
    return obsAccesskey;
}

public String getObsSecretAccesskey() {
    return obsSecretAccesskey;
}

public String getObsBucket() {
    return obsBucket;
}

public String getCloudCompany() {
    return cloudCompany;
}

}
