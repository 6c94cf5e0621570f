/*
 * Lets the user choose a point on a map and returns its coordinates and address to the caller as
 * an activity result. After fine-location permission is granted, a single location fix fills the
 * coordinate and address fields and calls init. init wires the reverse geocoder and the camera
 * listener, then animates the camera to the fix. Each finished camera move reverse-geocodes the
 * new map center, and the result callback overwrites the address fields and the label. The confirm
 * button sends whatever the fields hold at that moment, and the MapView lifecycle is forwarded
 * from the activity callbacks.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class MapAddressActivity extends AppCompatActivity implements AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private AMap amap = null;
    /**
     * Last requested center. The intent values placed here are replaced by the location fix before
     * init reads them.
     */
    double lng = 0;
    double lat = 0;
    MapView mapView;
    TextView locationTv;

    /**
     * Set true by any map touch and by init, and nothing sets it back to false. Camera-finish
     * events are reverse-geocoded only while it is true.
     */
    private boolean isGeo = false;
    private AMapLocationClient mLocationClient;
    /**
     * Stays null until updateLocation or a camera-finish geocode sets it. The confirm button
     * refuses to return a result while it is null.
     */
    LatLng point;
    GeocodeSearch geocoderSearch;
    /**
     * Filled first from the location fix, then replaced by each successful reverse geocode. After
     * a geocode, street holds the formatted address, which is returned under the "addr" key.
     */
    private String street;
    private String province;
    private String city;
    private String district;
    private String adCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_map_address);
        mapView = findViewById(R.id.mapview);
        // The AMap MapView must receive the activity's onCreate with the saved state before its
        // map is used. onResume, onPause, onSaveInstanceState and onDestroy below forward to it in
        // the same way.
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        locationTv = findViewById(R.id.location_tv);
        amap = mapView.getMap();

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        UITools.initSecondTitleBar(this,findViewById(R.id.title_container));
        amap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isGeo = true;
            }
        });
        // Fallbacks for callers that pass no extras. Both are overwritten when the location fix
        // arrives, and init then centers on the fix.
        lat = getIntent().getDoubleExtra("lat", 30.4969792709);
        lng = getIntent().getDoubleExtra("lng", 104.047908783);
        ImageView backImg = findViewById(R.id.back_img);
        TextView backTv = findViewById(R.id.back_tv);
        TextView ensureTv = findViewById(R.id.ensure);

        UITools.setImageColor(backImg);
        UITools.setTitleColor(backTv);
        UITools.setTitleColor(ensureTv);
        backImg.setOnClickListener(v -> finish());
        backTv.setOnClickListener(v -> finish());
        ensureTv.setOnClickListener(v -> {
            // If permission was denied or the fix failed, point was never set, so this toast is
            // the only outcome.
            if (point  == null) {
                Toast.makeText(this, getResources().getString(R.string.matrix_like_map_get_address_faild), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("lat", point.latitude);
            intent.putExtra("lng", point.longitude);
            intent.putExtra("addr",street);
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("district", district);
            intent.putExtra("adCode", adCode);
            setResult(RESULT_OK, intent);
            finish();
        });

        // The ask interval is 1000 × 60 × 60 × 48 = 172,800,000 ms, that is 48 hours. The reason
        // dialog is set to show before the system prompt.
        PermissionX.with(this).permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(this,
                        getResources().getString(R.string.matrix_like_permiss3),
                        getResources().getString(R.string.matrix_like_permiss4)))
                .setAskInterval(1000 * 60 * 60 * 48L)
                .request((allGranted, grantedList, deniedList) -> {
                    // Only a full grant starts locating. On denial the map stays where it is and
                    // confirming keeps failing.
                    if (allGranted) {
                        initLocation();
                    } else {
                        UITools.toastShowLong(this,
                                getResources().getString(R.string.matrix_like_permiss_tips));
                    }
                });
    }

    private void initLocation() {
        AMapLocationListener mLocationListener = location -> {
            // An error code of 0 marks a successful fix. A null location or any other code only
            // shows a toast, so init never runs and point stays null.
            if (null != location && location.getErrorCode() == 0) {
                lat = location.getLatitude();
                lng = location.getLongitude();
                street = location.getStreet();
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();
                adCode = location.getAdCode();
                init();
            } else {
                Toast.makeText(this, getResources().getString(R.string.matrix_like_map_get_address_faild2), Toast.LENGTH_SHORT).show();
            }
        };

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mLocationOption.setOnceLocation(true); //只定位一次

        // If creating or configuring the client throws, the exception is only printed and no fix
        // is requested. mLocationClient may then be null, which onDestroy checks for.
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order matters here. The geocoder and its listener are set before the camera listener is
     * registered and the camera moves, because onCameraChangeFinish calls updateMapState, which
     * uses geocoderSearch.
     */
    private void init() {
        amap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        UiSettings uiSettings = amap.getUiSettings();

        uiSettings.setZoomControlsEnabled(true);
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            // Makes sure the animation started by updateLocation is reverse-geocoded when it
            // finishes, even if the user never touched the map.
            isGeo = true;
            amap.setOnCameraChangeListener(this);
            updateLocation(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Setting point here lets the user confirm right after the fix, before any geocode result,
     * while the address fields still hold the fix's values. For example, a fix at 30.5, 104.05
     * zooms the camera to level 15 on that point.
     */
    public void updateLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        point = new LatLng(lat, lng);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(point, 15f);
        amap.animateCamera(cameraUpdate);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        // The client exists only if permission was granted and its constructor did not throw.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void updateMapState(CameraPosition cameraPosition) {
        // point moves to the new center at once, but the address fields change only when the
        // asynchronous result arrives. Confirming in between pairs the new coordinates with the
        // previous address.
        point = cameraPosition.target;
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200,
                GeocodeSearch.AMAP); // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (isGeo) {
            updateMapState(cameraPosition);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode is not checked. A null result or address leaves the previous fields and the label
        // unchanged.
        RegeocodeAddress regeocodeAddress = result != null ? result.getRegeocodeAddress() : null;
        if (regeocodeAddress != null) {
            street = regeocodeAddress.getFormatAddress();
            province = regeocodeAddress.getProvince();
            city = regeocodeAddress.getCity();
            district = regeocodeAddress.getDistrict();
            adCode = regeocodeAddress.getAdCode();
            locationTv.setText(street);
        }
    }

}
