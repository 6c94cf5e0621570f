package com.pelnelix.ventures.devkit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.obs.ObsUploader;
import com.pelnelix.ventures.devkit.oos.OnAsyncUpLoadListener;
import com.pelnelix.ventures.devkit.oos.OosUploader;
import com.pelnelix.ventures.devkit.oss.OssConfig;
import com.pelnelix.ventures.devkit.oss.Uploader;

/**
 * Uploads the app's files to the store that TmDevkit's remote config names: Huawei OBS when it
 * gives an OBS bucket, else eCloud when it gives an eCloud bucket, else Aliyun OSS. Needs
 * TmDevkit.init first.
 */
public class UploadUtils {

    private final OssConfig mConfig = new OssConfig();
    private ObsUploader mObsUploader;
    private OosUploader mOosUploader;
    private Uploader mOssUploader;

    public UploadUtils(Context context) {
        TmDevkit devkit = TmDevkit.getInstance();
        if (!TextUtils.isEmpty(devkit.getObsBucket())) {
            mConfig.obsAccessKeyId = devkit.getObsAccesskey();
            mConfig.obsSecretAccessKey = devkit.getObsSecretAccesskey();
            mConfig.obsBucket = devkit.getObsBucket();
            mConfig.obsServer = devkit.getObsEndPoint();
            mObsUploader = new ObsUploader(mConfig);
        } else if (!TextUtils.isEmpty(devkit.getOosBucket())) {
            mConfig.ecloudAccessKeyId = devkit.getOosAccesskey();
            mConfig.ecloudSecretAccessKey = devkit.getOosSecretAccesskey();
            mConfig.ecloudBucket = devkit.getOosBucket();
            mConfig.ecloudDomain = devkit.getOosDomain();
            mConfig.ecloudEndpoint = devkit.getOosEndPoint();
            mOosUploader = new OosUploader(mConfig);
        } else {
            // OSS endpoint, bucket and STS URL come from TmDevkit, its custom domain too
            mOssUploader = new Uploader(context, null);
        }
    }

    /**
     * Uploads the file at path as objKey; the listener is called on the main thread.
     */
    public void uploadFiles(String objKey, String path, UploadListener uploadListener) {
        if (mObsUploader != null) {
            mObsUploader.uploadFile(objKey, path, uploadListener);
        } else if (mOosUploader != null) {
            mOosUploader.uploadFile(objKey, path, new OnAsyncUpLoadListener() {
                @Override
                public void onSuccess(PutObjectRequest request, AmazonS3 s3) {
                    // the eCloud domain, when set, stands for the store's own address
                    uploadListener.uploadComplete(TextUtils.isEmpty(mConfig.ecloudDomain)
                            ? s3.getUrl(mConfig.ecloudBucket, objKey).toString() : mConfig.ecloudDomain + "/" + objKey);
                }

                @Override
                public void onFailure(Exception exception) {
                    uploadListener.uploadFail(exception.toString());
                }

                @Override
                public void onProgress(PutObjectRequest request, Long current, Long total) {
                    uploadListener.updateProgress(total > 0 ? (int) (current * 100 / total) : 0);
                }
            });
        } else {
            mOssUploader.upload(objKey, path, uploadListener);
        }
    }
}
