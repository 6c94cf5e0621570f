/*
 * Puts one local file into the configured OBS bucket per uploadFile call, off the main thread, and
 * reports to an OnUploadListener on the main thread. The constructor builds one ObsClient from the
 * config's OBS keys and server, and every upload of this instance uses it. Each call builds a put
 * request whose progress listener posts the percentage, then runs the put on a shared pool. A
 * success posts the object's URL and a failure posts a message.
 */
package com.pelnelix.ventures.devkit.obs;

import android.os.Handler;
import android.os.Looper;

import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.pelnelix.ventures.devkit.oss.OnUploadListener;
import com.pelnelix.ventures.devkit.oss.OssConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads to Huawei OBS (obs* settings of the config); the reported url is the object's URL.
 */
public class ObsUploader {

    /**
     * Static, so every uploader instance shares one pool; a cached pool starts a new thread when
     * no idle one is free, so concurrent uploads run side by side.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final OssConfig mConfig;
    private final ObsClient mObsClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ObsUploader(OssConfig config) {
        mConfig = config;
        mObsClient = new ObsClient(config.obsAccessKeyId, config.obsSecretAccessKey, config.obsServer);
    }

    public void uploadFile(String key, String path, OnUploadListener listener) {
        PutObjectRequest request = new PutObjectRequest(mConfig.obsBucket, key, new File(path));
        request.setProgressListener(status -> {
            int progress = status.getTransferPercentage();
            mMainHandler.post(() -> listener.updateProgress(progress));
        });
        EXECUTOR.execute(() -> {
            try {
                PutObjectResult result = mObsClient.putObject(request);
                mMainHandler.post(() -> listener.uploadComplete(result.getObjectUrl()));
            } catch (ObsException e) {
                // OBS errors are reported as the response code and the error message joined by ":
                // ", while any other exception is reported as its toString text.
                String msg = e.getResponseCode() + ": " + e.getErrorMessage();
                mMainHandler.post(() -> listener.uploadFail(msg));
            } catch (Exception e) {
                mMainHandler.post(() -> listener.uploadFail(String.valueOf(e)));
            }
        });
    }
}
