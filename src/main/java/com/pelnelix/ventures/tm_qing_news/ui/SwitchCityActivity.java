/*
 * Lets the user choose a city in one of three ways: from a one-shot AMap location fix, by drilling
 * down an area list fetched by parent id, or by searching district names. Every choice is returned
 * through setResult with code 10102 and the extras city_code and city_name, and then the activity
 * finishes. provinceList caches the top level, cityList holds the children of the chosen top-level
 * area, and mCityArea marks that a city-level item is selected. The header text view mTvSelectCity
 * doubles as a control that steps back one level. Requests are collected in disposables, and
 * onDestroy disposes them and tears down the location client.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.AreaCityAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SwitchCityActivity extends BaseActivity {

    private EditText editCity;
    private TextView tvCity;
    private RecyclerView mRecycler;
    private AreaCityAdapter cityAdapter;
    private TextView mTvSelectCity;
    private LinearLayout mLinearLocation;
    private Disposables disposables = new Disposables();
    // 定位客户端实例
    private AMapLocationClient mLocationClient;
    /**
     * Code returned by the location row until a successful fix replaces it.
     */
    private String cityCode = "510107";
    /**
     * Name returned by the location row until a fix replaces it. It starts from a string resource
     * set in onCreate.
     */
    private String areaName;
    // 省
    private List<AreaResp> provinceList = new ArrayList<>();
    // 市
    private List<AreaResp> cityList = new ArrayList<>();
    // 选中的市
    private AreaResp mCityArea;
    /**
     * Name of the last tapped top-level item, shown again in the header when stepping back from
     * the city list.
     */
    private String mProvince;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaName = getString(R.string.tm_qing_news_location_normal_area);
        setContentView(R.layout.tm_qing_news_switch_city_activity);
        CommonUtils.initSecondTitleBar(this, findViewById(R.id.head_frame));
        editCity = findViewById(R.id.edit_city);
        setEditHint();
        findViewById(R.id.image_close).setOnClickListener(v -> finish());
        tvCity = findViewById(R.id.tv_city);
        mRecycler = findViewById(R.id.recycler_city);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));

        mTvSelectCity = findViewById(R.id.select_city);
        mLinearLocation = findViewById(R.id.linear_location);
        // The response is delivered later on the main thread, after onCreate has returned, so
        // cityAdapter is already set when the list arrives.
        loadData(0);
        initLocation();

        cityAdapter = new AreaCityAdapter();
        mRecycler.setAdapter(cityAdapter);

        setListener();
    }

    /**
     * 设置切换城市相关事件
     */
    private void setListener() {
        // Returns the located district, or the defaults if no fix succeeded.
        mLinearLocation.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", areaName);
            setResult(10102, intent);
            finish();
        });

        // Steps back one level. With a city selected, it shows the saved city list under the
        // province name and clears the selection. Otherwise it shows the top-level list under the
        // national label.
        mTvSelectCity.setOnClickListener(v -> {
            if (mCityArea != null) {
                cityAdapter.setList(cityList);
                mTvSelectCity.setText(mProvince);
                mCityArea = null;
            } else {
                cityAdapter.setList(provinceList);
                mTvSelectCity.setText("全国");
            }
        });
        //item 点击事件
        cityAdapter.setOnItemClickListener(mCityArea -> {
            // The lambda parameter shadows the field, so this.mCityArea is the field. An item with
            // empty pids is treated as top level, and only its name is kept. Any other item is
            // stored, and the adapter's current children list is saved as cityList so the header
            // can restore it.
            if (mCityArea != null) {
                if (TextUtils.isEmpty(mCityArea.pids)) {
                    mProvince = mCityArea.name;
                } else {
                    this.mCityArea = mCityArea;
                    if (!TextUtils.isEmpty(mCityArea.pids)) {
                        cityList = cityAdapter.getChildrenBeanList();
                    }
                }
                // The number of comma-separated parent ids decides the level. For example, pids
                // "x,y" gives 2 parts, so the item is final and returned. Empty pids splits into
                // one empty string, which gives 1 part, so its children are loaded.
                if (mCityArea.pids.split(",").length == 2) {
                    // 说明已经到了具体的市这一级
                    Intent intent = new Intent();
                    intent.putExtra("city_code", mCityArea.code);
                    intent.putExtra("city_name", mCityArea.name);
                    setResult(10102, intent);
                    finish();
                } else {
                    //加载下一级并改变顶部文字
                    mTvSelectCity.setText(mCityArea.name);
                    // Children are fetched by the item's id, and the response replaces the
                    // adapter's list.
                    loadData(mCityArea.id);
                }
            }
        });

        editCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text triggers a search. Clearing the field returns to the top-level list and
                // drops the city selection.
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    searchCity(str);
                } else {
                    mTvSelectCity.setText("全国");
                    cityAdapter.setList(provinceList);
                    mCityArea = null;
                }
            }
        });
    }

    /**
     * 搜索区县
     */
    private void searchCity(String s) {
        Disposable disposable = Api.getInstance().service.searchAreaCode(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    // Results replace the list only when data is present. Errors are only printed,
                    // and the current list stays.
                    if (tResult.data != null) {
                        cityAdapter.setList(tResult.data);
                        mRecycler.scrollToPosition(0);
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * 获取区域列表
     */
    private void loadData(int pid) {
        Disposable disposable = Api.getInstance().service.getAreaCode(pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    // Only the top-level response is cached, so the header and a cleared search
                    // can restore it without a new request. addAll appends, so each pid-0 load
                    // adds to the cache.
                    if (pid == 0) {
                        provinceList.addAll(tResult.data);
                    }
                    cityAdapter.setList(tResult.data);
                    mRecycler.scrollToPosition(0);
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void setEditHint() {
        // The ImageSpan replaces the first of the leading spaces, and the remaining spaces
        // separate the icon from the hint text.
        SpannableString spannableString = new SpannableString("   输入区县名称");
        Drawable drawable = getResources().getDrawable(R.mipmap.tm_qing_news_switch_city_search);
        // Without bounds the drawable has zero size and the span would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editCity.setHint(spannableString);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // 设置定位回调
        AMapLocationListener mLocationListener = aMapLocation -> {
            // An error code of 0 is a successful fix. On failure, the default name is shown and
            // the default code is kept.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                //解析定位结果
                areaName = aMapLocation.getDistrict();
                cityCode = aMapLocation.getAdCode();
                tvCity.setText(areaName);
            } else {
                tvCity.setText(areaName);
            }
        };
        // 初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        try {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            // Stopping before starting makes this a fresh one-shot request.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
