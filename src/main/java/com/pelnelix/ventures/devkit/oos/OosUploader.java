/*
 * Puts one local file into the eCloud bucket through the AWS S3 client, off the main thread, and
 * reports to an OnAsyncUpLoadListener on the main thread. The constructor builds one client from
 * the ecloud keys and points it at the ecloud endpoint. Each uploadFile call runs putObject on a
 * shared cached pool. Progress posts the bytes sent so far against the file's length, and success
 * posts the request and client so the caller can derive the URL.
 */
package com.pelnelix.ventures.devkit.oos;

import android.os.Handler;
import android.os.Looper;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.pelnelix.ventures.devkit.oss.OssConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Uploads to eCloud's object store through its S3 interface (ecloud* settings of the config).
 */
public class OosUploader {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final OssConfig mConfig;
    private final AmazonS3 mS3;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public OosUploader(OssConfig config) {
        mConfig = config;
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(config.ecloudAccessKeyId, config.ecloudSecretAccessKey));
        s3.setEndpoint(config.ecloudEndpoint);
        mS3 = s3;
    }

    public void uploadFile(String key, String path, OnAsyncUpLoadListener listener) {
        File file = new File(path);
        PutObjectRequest request = new PutObjectRequest(mConfig.ecloudBucket, key, file);
        AtomicLong sent = new AtomicLong();
        request.setGeneralProgressListener(event -> {
            // Each event carries only the bytes of its own step, so a running sum gives the total
            // sent, e.g. events of 4096 and 8192 bytes post 4096 and then 12288; the counter is
            // made per call, so parallel uploads keep separate counts.
            long current = sent.addAndGet(event.getBytesTransferred());
            mMainHandler.post(() -> listener.onProgress(request, current, file.length()));
        });
        EXECUTOR.execute(() -> {
            try {
                mS3.putObject(request);
                mMainHandler.post(() -> listener.onSuccess(request, mS3));
            } catch (Exception e) {
                mMainHandler.post(() -> listener.onFailure(e));
            }
        });
    }
}
