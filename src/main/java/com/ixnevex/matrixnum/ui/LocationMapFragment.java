/*
 * Shows an area map with one text marker per area from getAreaCodeByCode, centred on a single
 * location fix. Tapping a marker highlights it, restores the previous one, shows the area name and
 * loads that area's media into a list. Tapping the map hides the list. MapView lifecycle calls are
 * forwarded from the fragment, and the location client and pending requests are released in
 * onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaCityResp;
import com.ixnevex.matrixnum.binder.adapter.HuaiRouParentAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/***
 * 区域地图
 */
public class LocationMapFragment extends BaseFragment {

    /**
     * MapView is driven by forwarded calls: onCreate in onViewCreated, then onResume, onPause and
     * onDestroy below.
     */
    private MapView mapView;
    private AMapLocationClient mLocationClient;
    private TextView tvLocationName;
    /**
     * The marker that is currently highlighted, or null before the first tap. resetMarker repaints
     * it when another marker is chosen.
     */
    private Marker lastMarker = null;
    private AMap amap = null;
    private RecyclerView recyclerList;
    private HuaiRouParentAdapter parentAdapter;

    private Disposables disposables = new Disposables();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_fragment_location_map_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = view.findViewById(R.id.mapView);
        // The saved state is passed through before getMap is called, as the map view expects.
        mapView.onCreate(savedInstanceState);
        amap = mapView.getMap();
        //禁止地图倾斜
        amap.getUiSettings().setTiltGesturesEnabled(false);
        //设置不显示缩放大小
        amap.getUiSettings().setZoomControlsEnabled(false);
        //设置地图不可旋转
        amap.getUiSettings().setRotateGesturesEnabled(false);
        tvLocationName = view.findViewById(R.id.tv_location_name);
        recyclerList = view.findViewById(R.id.recycler_list);
        recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        parentAdapter = new HuaiRouParentAdapter();
        recyclerList.setAdapter(parentAdapter);
        // Both start together. The location fix centres the map and installs the click listeners,
        // and the area request adds markers independently of it.
        initLocation();
        getAreaByCode();
    }

    private void initLocation() {
        // An error code of 0 means success. Any other code, or a null result, only shows a toast
        // and leaves the map uncentred with no click listeners.
        AMapLocationListener mAMapLocationListener = amapLocation -> {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                initMap(amapLocation.getLatitude(), amapLocation.getLongitude());
                tvLocationName.setText(amapLocation.getCity());
            } else {
                UITools.toastShowLong(getContext(), getResources().getString(R.string.matrix_like_map_get_address_faild2));
            }
        };
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is requested, so the listener runs once per startLocation.
        mLocationOption.setOnceLocation(true);
        try {
            mLocationClient = new AMapLocationClient(getContext());
            mLocationClient.setLocationListener(mAMapLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            // Calling stop first clears any earlier request before the new one starts.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints the previous marker in the unselected style unless it has the given id. For
     * example, tapping A and then B repaints A. Tapping A twice leaves A highlighted.
     */
    private void resetMarker(String id) {
        if (lastMarker == null || TextUtils.equals(id, lastMarker.getId()))
            return;
        Object obj = lastMarker.getObject();
        if (obj instanceof AreaCityResp) {
            AreaCityResp areaCityResp = (AreaCityResp) obj;
            lastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitMap(areaCityResp.name, false)));
        }
    }

    private void initMap(double latitude, double longitude) {
        //设置地图类型为标准地图
        amap.setMapType(1);
        //显示缩放按钮
        amap.getUiSettings().setZoomControlsEnabled(true);
        //设置缩放区域大小
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12);
        //设置中心点完成缩放
        amap.animateCamera(update);
        //点击标记点时加载该区域的媒体并高亮标记点
        amap.setOnMarkerClickListener(marker -> {
            Object obj = marker.getObject();
            if (obj instanceof AreaCityResp) {
                AreaCityResp areaCityResp = (AreaCityResp) obj;
                getMediaByCode(areaCityResp.code);
                Bitmap markerBitMap = getMarkerBitMap(areaCityResp.name, true);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitMap));
                tvLocationName.setText(((AreaCityResp) obj).name);
                // This has to run before lastMarker is reassigned, otherwise the previous marker
                // could no longer be found to repaint.
                resetMarker(marker.getId());
                lastMarker = marker;
                markerBitMap.recycle();
            }
            // Returning true marks the marker click as handled by this listener.
            return true;
        });
        // Tapping the map outside a marker hides the media list, and the next marker tap with data
        // shows it again.
        amap.setOnMapClickListener(latLng -> {
            if (recyclerList.getVisibility() == View.VISIBLE)
                recyclerList.setVisibility(View.GONE);
        });
    }

    private void showMarker(List<AreaCityResp> datas) {
        // Each area becomes a marker. Its AreaCityResp is stored on the marker so that the click
        // listener can read its name and code.
        for (AreaCityResp item : datas) {
            // Latitude and longitude are converted with Double.valueOf.
            LatLng latLng = new LatLng(Double.valueOf(item.latitude), Double.valueOf(item.longitude));
            Bitmap markerBitMap = getMarkerBitMap(item.name, false);
            MarkerOptions mMarkerOption = new MarkerOptions()
                    .position(latLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitMap));
            Marker marker = amap.addMarker(mMarkerOption);
            marker.setObject(item);
            // A z-index of 1 for every marker keeps them at the same drawing level.
            marker.setZIndex(1);
            markerBitMap.recycle();
        }

    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at that
     * size, and returns the drawing cache as the bitmap.
     */
    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onResume() {
        // The map resumes before the fragment's super call, and onPause pauses it first.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Teardown order is map first, then the location client, which is stopped, destroyed and
        // nulled, then any pending area or media requests.
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Inflates a fresh marker layout for each call and sets the area name. The text background
     * must be a GradientDrawable, because of the cast, and its fill colour marks selected versus
     * unselected.
     */
    private Bitmap getMarkerBitMap(String toString, boolean isSelect) {
        View view = View.inflate(getActivity(), R.layout.matrix_location_map_marker_layout, null);
        TextView tv_address = view.findViewById(R.id.tv_address);
        tv_address.setText(toString);
        GradientDrawable gradientDrawable = (GradientDrawable) tv_address.getBackground();
        if (isSelect)
            gradientDrawable.setColor(Color.parseColor("#FF9800"));
        else
            gradientDrawable.setColor(Color.parseColor("#0590DF"));
        tv_address.setBackground(gradientDrawable);
        return convertViewToBitmap(view);
    }

    /**
     * Markers are added only when the response has data. Errors are only printed, leaving the map
     * without markers.
     */
    private void getAreaByCode() {//获取区域数据
        Disposable disposable = Api.getInstance().service.getAreaCodeByCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.datas != null && !resp.datas.isEmpty())
                        showMarker(resp.datas);
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * Items reach the adapter only when the response is non-empty. An empty result or an error
     * leaves the list and its visibility as they were.
     */
    private void getMediaByCode(String code) {//按区域码获取媒体数据
        Disposable disposable = Api.getInstance().service.getAreaMedia(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.datas != null && !resp.datas.isEmpty()) {
                        parentAdapter.addList(resp.datas);
                        // Only a non-empty result makes a hidden list visible again, after a map
                        // tap hid it.
                        if (recyclerList.getVisibility() != View.VISIBLE)
                            recyclerList.setVisibility(View.VISIBLE);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }
}
