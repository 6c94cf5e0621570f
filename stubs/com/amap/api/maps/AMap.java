// Stand-in for AMap's map controller (see MapView): keeps the camera, the markers, the map type and the
// UI settings. A camera update takes effect at once and is reported as a finished camera change. The map
// view draws the markers' icons around the camera's target (256 pixels a tile at the zoom), and a tap on
// one goes to the marker click listener, elsewhere to the map click listener.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnCameraChangeListener cameraListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Unlike AMap, which animates over time, the camera jumps at once here, and both callbacks
     * fire before this method returns.
     */
    public void animateCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    void touched(MotionEvent event, int width, int height) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            float[] at = place(markers.get(i).getPosition(), width, height);
            Bitmap icon = markers.get(i).getIcon();
            if (icon != null && Math.abs(event.getX() - at[0]) <= icon.getWidth() / 2f && event.getY() <= at[1] && event.getY() >= at[1] - icon.getHeight()
                    && markerClickListener != null && markerClickListener.onMarkerClick(markers.get(i))) {
                return;
            }
        }
        if (mapClickListener != null) {
            // The scale is linear, with 256·2^zoom pixels spread over 360 degrees and none of the
            // Mercator stretch of AMap's tiles. At zoom 10 that is about 728 px per degree, so a
            // tap 728 px right of centre lands 1 degree east of the target.
            double scale = 256 * Math.pow(2, camera.zoom) / 360;
            mapClickListener.onMapClick(new LatLng(camera.target.latitude - (event.getY() - height / 2f) / scale,
                    camera.target.longitude + (event.getX() - width / 2f) / scale));
        }
    }

    void draw(Canvas canvas, int width, int height) {
        for (Marker marker : markers) {
            Bitmap icon = marker.getIcon();
            if (icon != null) {
                float[] at = place(marker.getPosition(), width, height);
                canvas.drawBitmap(icon, at[0] - icon.getWidth() / 2f, at[1] - icon.getHeight(), null);
            }
        }
    }

    /** where a point shows on the view: its icon's bottom centre */
    private float[] place(LatLng point, int width, int height) {
        double scale = 256 * Math.pow(2, camera.zoom) / 360;
        return new float[]{(float) (width / 2f + (point.longitude - camera.target.longitude) * scale),
                (float) (height / 2f - (point.latitude - camera.target.latitude) * scale)};
    }
}
