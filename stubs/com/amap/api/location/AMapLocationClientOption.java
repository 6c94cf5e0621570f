// Stand-in for AMap's location options (see AMapLocationClient).
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public enum AMapLocationMode {
        /**
         * Unlike AMap, whose mode enum also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }
}
