/*
 * Lets the user pick a point on a map and returns it to the caller. Startup asks for one location
 * fix, then init() centres the camera on that fix or on the coordinates passed in the intent. Each
 * time a camera move ends, the map centre becomes point and is reverse-geocoded in the background.
 * The resulting address fills street and the on-screen label. Confirming returns point and street
 * as the result; point, street and isGeo are shared state among the map, geocoder and location
 * callbacks.
 */
package com.pelbelio.news.mobile.live_xm.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

public class MapAddressActivity extends AppCompatActivity
        implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    MapView mapView;
    GeocodeSearch geocoderSearch;
    TextView locationTv;
    /**
     * The position that confirming returns. updateLocation sets it, and so does each finished
     * camera move once geocoding is enabled.
     */
    LatLng point;
    private AMap amap = null;
    double lng = 0;
    double lat = 0;
    private AMapLocationClient mLocationClient;
    /**
     * Gates reverse geocoding in onCameraChangeFinish. A map touch sets it, and init() sets it
     * after geocoderSearch is created.
     */
    private boolean isGeo = false;
    /**
     * The formatted address from the last successful reverse geocode. It stays null until one
     * succeeds.
     */
    private String street;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_map_address);
        mapView = findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        locationTv = findViewById(R.id.location_tv);
        amap = mapView.getMap();
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        CommonUtils.initSecondTitleBar(this, findViewById(R.id.title_container));
        amap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isGeo = true;
            }
        });
        // These seed lat and lng. The fixed defaults apply only when the caller passes no extras,
        // and a successful location fix overwrites both.
        lat = getIntent().getDoubleExtra("lat", 30.4969792709);
        lng = getIntent().getDoubleExtra("lng", 104.047908783);
        ImageView mBtnBack = findViewById(R.id.back_img);
        TextView mTvBack = findViewById(R.id.back_tv);
        TextView mTvSubmit = findViewById(R.id.ensure);
        CommonUtils.setImageColor(mBtnBack);
        CommonUtils.setTitleColor(mTvBack);
        CommonUtils.setTitleColor(mTvSubmit);
        mBtnBack.setOnClickListener(v -> finish());
        mTvBack.setOnClickListener(v ->  finish());
        mTvSubmit.setOnClickListener(v -> {
            // point stays null until the location attempt or a camera move has set it, so the user
            // cannot confirm before then.
            if (point == null) {
                Toast.makeText(MapAddressActivity.this, getResources()
                        .getString(R.string.biz_lieve_xm_map_areass_error),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("lat", point.latitude);
            intent.putExtra("lng", point.longitude);
            // street can still be null here, or can describe an earlier centre if the latest
            // reverse geocode failed.
            intent.putExtra("addr", street);
            setResult(RESULT_OK, intent);
            finish();
        });
        initLocation();
    }

    private void initLocation() {
        // 初始化定位
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation &&
                        aMapLocation.getErrorCode() == 0) {
                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                    // Error code 0 means success. On failure init() still runs with the passed
                    // coordinates.
                    init();
                } else {
                    Toast.makeText(MapAddressActivity.this,
                            getResources()
                                    .getString(R.string.biz_lieve_xm_map_areass_failer)
                            , Toast.LENGTH_SHORT).show();
                    init();
                }
            }
        };
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode delivers a single callback, so this path calls init() once.
        mLocationOption.setOnceLocation(true);
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            // Halting the client first means only the new single request is running.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            // If the client cannot be created, the map still centres on the intent or default
            // coordinates.
            init();
        }
    }

    private void init() {
        amap.setMapType(AMap.MAP_TYPE_NORMAL);
        amap.getUiSettings().setZoomControlsEnabled(true);   //设置缩放按钮是否显示
        try {
            geocoderSearch = new GeocodeSearch(this);   //逆地址编码 需要
            geocoderSearch.setOnGeocodeSearchListener(this);
            isGeo = true;
            // The camera listener is registered only after geocoderSearch exists, so
            // updateMapState never sees it null. If the GeocodeSearch constructor throws, the
            // catch skips this registration. Camera moves then never update point, and the address
            // label stays empty.
            amap.setOnCameraChangeListener(this);   //拖动地图监听
            updateLocation(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
            updateLocation(lat, lng);
        }
    }

    //定位到中心，参数1为纬度，参数2为经度
    public void updateLocation(double lat, double lon) {
        this.lat = lat;
        this.lng = lon;
        point = new LatLng(lat, lon);
        // Zoom level 15. point is set before the animation runs, so confirming works at once. When
        // the animation ends, onCameraChangeFinish re-reads the centre as point.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(point, 15);
        amap.animateCamera(mCameraUpdate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the bundle lets the MapView restore its own state in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // The MapView needs the activity lifecycle forwarded to start and stop rendering.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the location client is released.
        mapView.onDestroy();
        if (null != mLocationClient) {
            // Stops location updates and releases the client so no callback arrives after the
            // activity is gone.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // isGeo is already true once init() has run, so every finished move, including the initial
        // centring, triggers a lookup.
        if (isGeo) {
            updateMapState(cameraPosition);
        }
    }

    private void updateMapState(CameraPosition cameraPosition) {
        // The camera target is the visible map centre, which is where the user dragged to.
        point = cameraPosition.target;
        //上面得到经度纬度

        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // On an error code or a null result, street and the label keep their previous values.
        if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress != null) {
            //显示解析后的地址
            street = regeocodeAddress.getFormatAddress();
            // The label shows the same string that confirming returns as addr.
            locationTv.setText(street);
        }
    }
}
