/*
 * Uploads files into one OSS bucket through the given OSSClient and relays progress, success and
 * failure to a Callback, each tagged with the object name. asyncPutImage builds a put request,
 * attaches a progress callback and hands the request to the client's asynchronous put. Each of the
 * client's results is posted through a main-looper Handler, so the Callback runs on the main
 * thread whichever thread the SDK reports on.
 */
package com.pelnelix.ventures.devkit.oss;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Puts files into one OSS bucket and reports to the callback on the main thread.
 */
public class OssService {

    private final OSSClient mOss;
    private final String mBucket;
    private final Callback mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public OssService(OSSClient oss, String bucket, Callback callback) {
        mOss = oss;
        mBucket = bucket;
        mCallback = callback;
    }

    /**
     * Uploads the local file under the object name; the reported url is the object's public URL.
     */
    public void asyncPutImage(String object, String localFile) {
        PutObjectRequest put = new PutObjectRequest(mBucket, object, localFile);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            // Gives a whole percent from the byte counts and gives 0 when the total is unknown or
            // zero, so nothing divides by zero; the product is taken in long, e.g. 512000 of
            // 2048000 bytes gives 25.
            int progress = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
            mMainHandler.post(() -> mCallback.updateProgress(object, progress));
        });
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Built only after the put succeeded, from the bucket and the object name.
                String url = mOss.presignPublicObjectURL(mBucket, object);
                mMainHandler.post(() -> mCallback.uploadComplete(url, object));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A service error takes precedence and is shown as its code and raw message;
                // otherwise the client exception, such as a network failure, is turned into text.
                String msg = serviceException != null ? serviceException.getErrorCode() + ": " + serviceException.getRawMessage()
                        : String.valueOf(clientException);
                mMainHandler.post(() -> mCallback.uploadFail(object, msg));
            }
        });
    }
}
