package com.pelbelio.news.mobile.live_xm;

/**
 * The other pusher's screen (TmDevkit's live type other than 1): the same stand-in screen as
 * HwLivePushActivity, since the camera and encoder are a device.
 */
public class SWCameraStreamingActivity extends HwLivePushActivity {
}
