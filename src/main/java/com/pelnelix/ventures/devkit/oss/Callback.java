package com.pelnelix.ventures.devkit.oss;

/**
 * What OssService reports, on the main thread.
 */
public interface Callback {
    void updateProgress(int progress);

    void uploadComplete(String url, String filename);

    void uploadFail(String msg);
}
