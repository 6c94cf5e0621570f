package com.caldavel.app;

import android.hardware.Camera;

import org.robolectric.shadows.ShadowCamera;

/** The device's camera, for the start and the tests that scan: one back camera (Robolectric's camera shadow), whose preview gets no frames. */
public final class DeviceCamera {

    public static void register() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }
}
