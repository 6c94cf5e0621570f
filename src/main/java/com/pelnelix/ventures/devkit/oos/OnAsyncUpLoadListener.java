package com.pelnelix.ventures.devkit.oos;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectRequest;

/**
 * What OosUploader reports, on the main thread. The client is handed on so that the caller can ask
 * it for the object's URL.
 */
public interface OnAsyncUpLoadListener {
    void onSuccess(PutObjectRequest request, AmazonS3 s3);

    void onFailure(Exception exception);

    void onProgress(PutObjectRequest request, Long current, Long total);
}
