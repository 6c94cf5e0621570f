// Stand-in for AMap's marker (see com.amap.api.maps.MapView): a point on the map with its icon and the
// object the app attaches to it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class Marker {
    private final String id;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object object;
    private float zIndex;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    /** the icon's bitmap, or null */
    public Bitmap getIcon() {
        return icon == null ? null : icon.bitmap;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
