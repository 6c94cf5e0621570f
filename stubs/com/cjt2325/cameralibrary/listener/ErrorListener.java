// Stand-in for the cjt2325 CameraView library (not served; a camera is not rebuilt).
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {

    void onError();

    void AudioPermissionError();
}
