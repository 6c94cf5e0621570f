/*
 * Uploads files to an OSS bucket and routes each upload's progress, completion and failure back to
 * the listener stored under its file name. The constructor takes the endpoint, bucket and
 * token-service URL from OssConfig when all three are non-empty, and otherwise from TmDevkit. It
 * then builds one client that gets its credentials from that token service. upload stores the
 * listener before handing the name and path to the service, and the callback drops the listener on
 * completion or failure.
 */
package com.pelnelix.ventures.devkit.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.TmDevkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * APP端OSS上传管理类
 */
public class Uploader {

    private OssService mService;
    /**
     * The listener of each upload still running, by its file name, so each upload reports to its own.
     */
    private final Map<String, OnUploadListener> mOnUploadListeners = new ConcurrentHashMap<>();

    /**
     * A null config, or one with any empty endpoint, bucket or token URL, falls back to TmDevkit's
     * settings for all three, so the two sources are never mixed.
     */
    public Uploader(Context context, OssConfig config) {
        Callback callback = new Callback() {
            @Override
            public void updateProgress(String filename, int progress) {
                OnUploadListener listener = mOnUploadListeners.get(filename);
                if (listener != null) {
                    listener.updateProgress(progress);
                }
            }

            @Override
            public void uploadComplete(String url, String filename) {
                // Uses remove rather than get, so the name is freed for a later upload and a
                // repeated completion finds no listener.
                OnUploadListener listener = mOnUploadListeners.remove(filename);
                if (listener != null) {
                    // When TmDevkit is initialised and a custom domain is set, the URL is rebuilt
                    // on that domain: domain D and file name photo.jpg give D/photo.jpg. Otherwise
                    // the URL passed to the callback goes to the listener unchanged.
                    if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getOssCustomDomain())) {
                        String customDomain = TmDevkit.getInstance().getOssCustomDomain();
                        String encodedFileName = HttpUtil.urlEncode(filename, "utf-8");
                        String fileUrl = customDomain + "/" + encodedFileName;
                        listener.uploadComplete(fileUrl);
                    } else {
                        listener.uploadComplete(url);
                    }
                }
            }

            @Override
            public void uploadFail(String filename, String msg) {
                OnUploadListener listener = mOnUploadListeners.remove(filename);
                if (listener != null) {
                    listener.uploadFail(msg);
                }
            }
        };

        String endPoint;
        String bucket;
        String stsUrl;
        if (config != null && !TextUtils.isEmpty(config.endPoint) && !TextUtils.isEmpty(config.bucket) && !TextUtils.isEmpty(config.stsUrl)) {
            endPoint = config.endPoint.contains("http") ? config.endPoint : "http://" + config.endPoint;
            bucket = config.bucket;
            stsUrl = config.stsUrl + "?domain=" + Config.getInstance().getBaseUrl();
        } else {
            endPoint = TmDevkit.getInstance().getOssEndpoint();
            bucket = TmDevkit.getInstance().getOssBucketName();
            stsUrl = TmDevkit.getInstance().getOssStsServerUrl() + "?domain=" + Config.getInstance().getBaseUrl();
        }
        mService = initOss(context, endPoint, bucket, stsUrl, callback);
    }

    private OssService initOss(Context context, String endpoint, String bucket, String stsServer, Callback callback) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15 seconds, at most 5 requests run at once, and a failed request is
        // retried up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSClient oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();
        return new OssService(oss, bucket, callback);
    }

    public void upload(String filename, String filePath, OnUploadListener onUploadListener) {
        // A second upload under the same name replaces the first listener, so only the latest
        // listener gets callbacks for that name.
        mOnUploadListeners.put(filename, onUploadListener);
        mService.asyncPutImage(filename, filePath);
    }
}
