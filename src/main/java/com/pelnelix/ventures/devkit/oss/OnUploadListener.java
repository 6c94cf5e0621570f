package com.pelnelix.ventures.devkit.oss;

/**
 * An upload's progress (0-100), the URL of the stored file, or why it failed.
 */
public interface OnUploadListener {
    void updateProgress(int progress);

    void uploadComplete(String url);

    void uploadFail(String msg);
}
