/*
 * Follows the same upload flow as the app uploader, but is configured only from a complete
 * OssConfig. The token URL's domain and any custom domain come from UserCenterUploadUtils. Unless
 * the endpoint, bucket and token URL are all set, no service is built and every upload fails at
 * once through its listener with a fixed message. Otherwise listeners are stored by file name and
 * removed when the upload completes or fails.
 */
package com.pelnelix.ventures.devkit.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.pelnelix.ventures.devkit.utils.UserCenterUploadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserUploader {

    /**
     * Stays null when the constructor's config check fails, and upload tests for that before any
     * use.
     */
    private OssService mService;
    private final Map<String, OnUploadListener> mOnUploadListeners = new ConcurrentHashMap<>();


    public UserUploader(Context context, OssConfig config) {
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
                // Removing here frees the name for reuse and makes any later completion for it a
                // no-op.
                OnUploadListener listener = mOnUploadListeners.remove(filename);
                if (listener != null) {
                    // There is no TmDevkit init check here, only a non-empty custom domain
                    // matters: domain D and name photo.jpg give D/photo.jpg.
                    if (!TextUtils.isEmpty(UserCenterUploadUtils.getInstance().getmOssCustomDomain())) {
                        String customDomain = UserCenterUploadUtils.getInstance().getmOssCustomDomain();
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

        if (config != null && !TextUtils.isEmpty(config.endPoint) && !TextUtils.isEmpty(config.bucket) && !TextUtils.isEmpty(config.stsUrl)) {
            String endPoint = config.endPoint.contains("http") ? config.endPoint : "http://" + config.endPoint;
            String bucket = config.bucket;
            String stsUrl = config.stsUrl + "?domain=" + UserCenterUploadUtils.getInstance().getOssBaseUrl();

            mService = initOss(context, endPoint, bucket, stsUrl, callback);
        }
    }

    private OssService initOss(Context context, String endpoint, String bucket, String stsServer, Callback callback) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15-second connect and socket timeouts, at most 5 concurrent requests and up to 2
        // retries.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSClient oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();
        return new OssService(oss, bucket, callback);
    }

    /**
     * The listener is kept by file name before the put starts, so every callback of this upload reaches it.
     */
    public void upload(String filename, String filePath, OnUploadListener onUploadListener) {
        if (mService == null) {
            // A null listener is allowed and the call just returns without reporting; nothing is
            // stored in the map in this case.
            if (onUploadListener != null) {
                onUploadListener.uploadFail("OSS service is not configured");
            }
            return;
        }
        mOnUploadListeners.put(filename, onUploadListener);
        mService.asyncPutImage(filename, filePath);
    }

}
