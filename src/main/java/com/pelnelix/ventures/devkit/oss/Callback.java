package com.pelnelix.ventures.devkit.oss;

/**
 * What OssService reports of the upload of one file (the object name), on the main thread.
 */
public interface Callback {
    void updateProgress(String filename, int progress);

    void uploadComplete(String url, String filename);

    void uploadFail(String filename, String msg);
}
