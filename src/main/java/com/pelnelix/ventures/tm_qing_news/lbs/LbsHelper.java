/*
 * Asks AMap for a single high-accuracy fix and hands it to the caller's listener. One client is
 * shared; location first calls destroy, so an earlier request is stopped before a new one starts.
 * If setting the privacy flags or building the client throws, the error is printed and the
 * listener never hears back.
 */
package com.pelnelix.ventures.tm_qing_news.lbs;

import android.app.Activity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One location fix for a web page, through AMap's location client.
 */
public class LbsHelper {

    private static final LbsHelper INSTANCE = new LbsHelper();
    private AMapLocationClient client;

    public static LbsHelper getInstance() {
        return INSTANCE;
    }

    public void location(Activity activity, AMapLocationListener listener) {
        destroy();
        try {
            // The privacy flags are set inside the same try, before the client is constructed.
            AMapLocationClient.updatePrivacyShow(activity, true, true);
            AMapLocationClient.updatePrivacyAgree(activity, true);
            client = new AMapLocationClient(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    public void destroy() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
