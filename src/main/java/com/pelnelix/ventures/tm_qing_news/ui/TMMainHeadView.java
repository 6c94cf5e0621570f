/*
 * Builds the top header of a news screen inside a fragment and wires up its buttons. The
 * constructor fetches a publish menu in the background. Later, addHeadView inflates one of several
 * header layouts, chosen by config.topStyle, and hooks up search, scan, camera, weather and
 * user-centre actions. Location and weather lookups fill the weather headers. The fetched menu
 * feeds one of two popup windows, and their item clicks route through popupWindowClick to
 * publishing or asset screens. The menu list, the single popupWindow and the header views kept in
 * fields are shared between these steps, so updatePoint and changeHeadColor do nothing until the
 * matching header has been built.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.NmPopopWindowAdapter;
import com.pelnelix.ventures.tm_qing_news.adapter.PopupListAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsDataUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

/**
 * Holds one header per instance. The view fields below are filled only by the topStyle branch that
 * inflated them, and mContext must be an Activity for the dimmed grid popup to work.
 */
public class TMMainHeadView {

    private RequestOptions requestOptions;
    /**
     * Menu entries shown in both popups. The adapters receive this same list object, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<MenuResp.MenuData> menuDataList = new ArrayList<>();
    /**
     * Last menu response; popupWindowClick reads its identity, effect and matrix_id. Popups open
     * only when menuDataList is non-empty, which happens only after this has been set.
     */
    private MenuResp menuResp;
    /**
     * Current location client, or null when none is running. initLocation replaces it, and its
     * listener destroys it after the single result.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Area name used for weather lookups. It starts as config.area and is overwritten by the
     * located district when a fix succeeds, so a later failure falls back to the last known value.
     */
    private String mArea;
    /**
     * Points label, set only by topStyle 6. It is null for every other style, which makes
     * updatePoint return early.
     */
    private TextView tvGrads;
    private PopupListAdapter listAdapter;
    /**
     * Single popup shared by showPopWindow and showNmPopupwindow. Whichever of them runs first
     * builds it, and it is reused afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Read once, when the topStyle 13 header is inflated, to tint its logo white, so it must be
     * set before addHeadView is called.
     */
    private boolean isChangeHeadColor = false;

    public void setChangeHeadColor(boolean changeHeadColor) {
        isChangeHeadColor = changeHeadColor;
    }

    /**
     * Needs an attached fragment, since getContext() returns null otherwise and every later call
     * goes through mContext. The rounding transformation uses 8 dp converted to pixels, for
     * example 24 px at a density of 3. The menu request starts at once, so it has usually finished
     * before a popup is opened.
     */
    public TMMainHeadView(Fragment fragment) {
        mFragment = fragment;
        mContext = fragment.getContext();
        requestOptions = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(mContext, 8)));
        loadMenu();
    }

    /**
     * Fetches the publish menu for the current user on the io scheduler and applies it on the main
     * thread. A null menuResp or an empty list leaves the previous entries untouched. Otherwise
     * the list is rebuilt from the server entries followed by one personal-matrix entry of type
     * -1, so three server items yield four rows. Errors are only printed.
     */
    public void loadMenu() {
        Api.getInstance().service.getPublishMenu(ServerConfig.getUserId(mContext)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    if (menu.menuResp != null) {
                        menuResp = menu.menuResp;
                        if (menuResp.menuDataList != null && !menuResp.menuDataList.isEmpty()) {
                            menuDataList.clear();
                            menuDataList.addAll(menuResp.menuDataList);
                            // Type -1 is handled in popupWindowClick by opening the personal
                            // matrix page with menuResp.matrix_id.
                            menuDataList.add(new MenuResp.MenuData(-1, mContext.getString(R.string.tm_qing_news_matrix_persinal_str)));
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Refreshes the topStyle 6 points label from the logged-in user, showing "0" when there is
     * none. It returns early when that header was never built.
     */
    public void updatePoint() {
        if (tvGrads == null) {
            return;
        }

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            tvGrads.setText(UIUtils.getPointNumber(user.getPoint()));
        } else {
            tvGrads.setText("0");
        }
    }

    private Context mContext;
    private Fragment mFragment;

    private View view;

    /**
     * Inflates one header layout chosen by config.topStyle (1 to 10, 12 or 13) and adds it to
     * viewGroup; any other value adds nothing. Each branch loads a logo through Glide, some with
     * the rounded requestOptions, and every branch sends taps on its search view to
     * TMNewsSearchActivity.
     */
    public void addHeadView(AppConfig.Config config, ViewGroup viewGroup) {
        // Default header. The matrix icon shows only when matrixSwitch is on; otherwise it is
        // INVISIBLE, so it still keeps its space in the layout.
        if (config.topStyle == 1) {//默认头部
            View head = LayoutInflater.from(mContext).inflate(R.layout.tim_qing_news_default_head, viewGroup, false);
            ImageView matrixa = head.findViewById(R.id.matrixa);
            ImageView logo = head.findViewById(R.id.logo);
            ImageView search = head.findViewById(R.id.search);
            Glide.with(mContext).load(config.siteHomeLogo).into(logo);
            if (config.matrixSwitch) {
                matrixa.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(config.matrixLogo).into(matrixa);
            } else {
                matrixa.setVisibility(View.INVISIBLE);
            }
            CommonUtils.setImageColor(search);

            // Taps do nothing unless media publishing is enabled and the menu has loaded. Type 0
            // opens the list popup with its left arrow.
            matrixa.setOnClickListener(v -> {
                if (config.isEnableMedia) {
                    if (menuDataList != null && !menuDataList.isEmpty()) {
                        showPopWindow(matrixa, 0);
                    }
                }
            });

            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            viewGroup.addView(head);
        } else if (config.topStyle == 2) {//白色背景
            View whitehead = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_white_search_head, viewGroup, false);
            ImageView image_logo = whitehead.findViewById(R.id.white_search_logo);
            LinearLayout search = whitehead.findViewById(R.id.linear_white_search);
            ImageView scan = whitehead.findViewById(R.id.image_whitehead_scan);
            Glide.with(mContext).load(config.siteLogo).apply(requestOptions).into(image_logo);
            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            scan.setOnClickListener(v -> {
                qrCode();
            });
            viewGroup.addView(whitehead);
        } else if (config.topStyle == 3) {//背景黄色
            View head = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_yellow_wea_head, viewGroup, false);
            ImageView logo = head.findViewById(R.id.yellow_wea_logo);
            TextView area = head.findViewById(R.id.tv_yellow_area);
            TextView temperature = head.findViewById(R.id.yellow_temperature);
            LinearLayout search = head.findViewById(R.id.linear_yellow_search);
            Glide.with(mContext).load(config.siteLogo).apply(requestOptions).into(logo);
            CommonUtils.setTitleColor(area);
            CommonUtils.setTitleColor(temperature);
            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });

            // mArea must be set before the request below, because every callback path either
            // writes it or reads it as the fallback area.
            mArea = config.area;
            // The ask interval is 1000*60*60*48 = 172,800,000 ms, which is 48 hours. Every
            // permission request in this class uses the same value.
            PermissionX.with(mFragment)
                    .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission3), mContext.getResources().getString(R.string.tm_qing_news_permission4)))
                    .setAskInterval(1000 * 60 * 60 * 48)
                    .request((granted, grantedList, deniedList) -> {
                        if (granted) {
                            // Only fine location is requested, so a grant list of size one starts
                            // live location. Any other size falls back to the configured area and
                            // its weather.
                            if (grantedList.size() == 1) {
                                initLocation(area, temperature);
                            } else {
                                area.setText(mArea);
                                getWeather(temperature, mArea);
                            }
                        } else {
                            area.setText(mArea);
                            getWeather(temperature, mArea);
                        }
                    });
            viewGroup.addView(head);
        } else if (config.topStyle == 5) {
            View cameraHead = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_camera_head, viewGroup, false);
            ImageView logo = cameraHead.findViewById(R.id.camera_logo);
            LinearLayout search = cameraHead.findViewById(R.id.linear_camera_search);
            ImageView camera = cameraHead.findViewById(R.id.image_camera);
            Glide.with(mContext).load(config.siteLogo).apply(requestOptions).into(logo);
            CommonUtils.setImageColor(camera);
            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });

            // With media enabled, this opens the list popup with its right arrow (type 1).
            // Otherwise it asks for CAMERA and, once granted, starts the system image capture
            // action without waiting for a result.
            camera.setOnClickListener(v -> {
                if (config.isEnableMedia) {
                    if (menuDataList == null || menuDataList.isEmpty()) {
                        return;
                    }
                    showPopWindow(camera, 1);
                } else {
                    PermissionX.with(mFragment)
                            .permissions(Manifest.permission.CAMERA)
                            .setReasonStrategy(ReasonStrategy.BeforeRequest)
                            .setReasonDialog(new CustomPXDialog(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission5), mContext.getResources().getString(R.string.tm_qing_news_permission6)))
                            .setAskInterval(1000 * 60 * 60 * 48)
                            .request((granted, grantedList, deniedList) -> {
                                if (granted) {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission_tips),
                                            Toast.LENGTH_SHORT).show();

                                }
                            });
                }
            });
            viewGroup.addView(cameraHead);
        } else if (config.topStyle == 4) {
            View wea_service = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_wea_date_head, viewGroup, false);
            TextView date = wea_service.findViewById(R.id.wea_service_date);
            TextView week = wea_service.findViewById(R.id.wea_service_weak);
            TextView nl = wea_service.findViewById(R.id.wea_service_date_nl);
            ImageView search = wea_service.findViewById(R.id.wea_service_search);
            ImageView logo = wea_service.findViewById(R.id.wea_service_logo);
            View dot = wea_service.findViewById(R.id.dot);
            Glide.with(mContext).load(config.siteHomeLogo).into(logo);
            CommonUtils.setTitleColor(date);
            CommonUtils.setTitleColor(week);
            CommonUtils.setTitleColor(nl);
            CommonUtils.setImageColor(search);
            CommonUtils.setViewBgDrawableColor(dot);
            // Date, weekday and lunar date are computed only once, at inflation, and nothing here
            // updates them later.
            date.setText(NewsDataUtils.getYLDate());
            week.setText(NewsDataUtils.getWeek(mContext));
            nl.setText(NewsDataUtils.lunar(mContext));
            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            viewGroup.addView(wea_service);
        } else if (config.topStyle == 6) {
            View addUserCenter = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_add_user_center, viewGroup, false);
            ImageView image_logo = addUserCenter.findViewById(R.id.image_logo);
            LinearLayout search = addUserCenter.findViewById(R.id.linear_white_search);
            LinearLayout linear_grads = addUserCenter.findViewById(R.id.linear_grads);
            // Kept in a field so updatePoint can refresh it later.
            tvGrads = addUserCenter.findViewById(R.id.tv_grads);
            ImageView userCenter = addUserCenter.findViewById(R.id.image_userCenter);
            Glide.with(mContext).load(config.siteLogo).into(image_logo);

            // With no logged-in user, the label keeps the layout's own text; only updatePoint
            // writes "0".
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                tvGrads.setText(UIUtils.getPointNumber(user.getPoint()));
            }

            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            // Opens the user centre through an implicit action made of the package name followed
            // by ".find.normal". The extras carry the fragment class name as url, a JSON param of
            // {"tmHideNavgation":1} and type 1. Any exception, such as no activity matching the
            // action, is printed and the tap does nothing.
            userCenter.setOnClickListener(v -> {
                try {
                    String action = mContext.getPackageName() + ".find.normal";
                    Intent intent1 = new Intent(action);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("url", "com.pelnelix.ventures.usercenter.UserCenterNew2Fragment");
                    JsonObject param = new JsonObject();
                    param.addProperty("tmHideNavgation", 1);
                    bundle1.putString("param", new Gson().toJson(param));
                    bundle1.putInt("type", 1);
                    intent1.putExtras(bundle1);
                    mContext.startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            viewGroup.addView(addUserCenter);
        } else if (config.topStyle == 7) {
            View longLogoHead = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_long_logo_head, viewGroup, false);
            ImageView image_logo = longLogoHead.findViewById(R.id.white_long_logo);
            LinearLayout search = longLogoHead.findViewById(R.id.linear_white_search);
            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            Glide.with(mContext).load(config.siteHomeLogo).into(image_logo);
            viewGroup.addView(longLogoHead);
        } else if (config.topStyle == 8) {
            View shortHead = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_long_short_head, viewGroup, false);
            ImageView image_logo = shortHead.findViewById(R.id.white_short_logo);
            LinearLayout search = shortHead.findViewById(R.id.linear_white_search);
            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            Glide.with(mContext).load(config.siteLogo).into(image_logo);
            viewGroup.addView(shortHead);
        } else if (config.topStyle == 9) {
            View outQrCode = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_out_qrcode_head, viewGroup, false);
            ImageView oqc_logo = outQrCode.findViewById(R.id.white_short_logo);
            LinearLayout oqc_search = outQrCode.findViewById(R.id.linear_white_search);
            ImageView black_qrcode = outQrCode.findViewById(R.id.image_whitehead_scan);

            oqc_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            black_qrcode.setOnClickListener(v -> {
                qrCode();
            });
            Glide.with(mContext).load(config.siteLogo).into(oqc_logo);
            viewGroup.addView(outQrCode);
        } else if (config.topStyle == 10) {
            // Inflating with viewGroup as root attaches the layout immediately and returns
            // viewGroup itself. That is why this branch has no addView call and why the lookups
            // below search the whole container.
            View nmHead = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_neimeng_head, viewGroup);

            ImageView matix_logo = nmHead.findViewById(R.id.matrixa);
            LinearLayout linear_white_search = nmHead.findViewById(R.id.linear_white_search);
            ImageView img_cameraYellow = nmHead.findViewById(R.id.camera);
            ImageView img_qrcode = nmHead.findViewById(R.id.image_whitehead_scan);
            CommonUtils.setCameraColor(img_cameraYellow, config);
            Glide.with(mContext).load(config.siteHomeLogo).into(matix_logo);

            // A non-empty topRightIcon replaces the camera image after setCameraColor has run.
            if (!TextUtils.isEmpty(config.topRightIcon)) {
                Glide.with(mContext).load(config.topRightIcon).into(img_cameraYellow);
            }

            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            // With media enabled, this opens the bottom grid popup instead of the list popup;
            // otherwise it runs the same camera permission flow as style 5.
            img_cameraYellow.setOnClickListener(v -> {
                if (config.isEnableMedia) {
                    if (menuDataList == null || menuDataList.isEmpty()) {
                        return;
                    }
                    showNmPopupwindow();
                } else {
                    PermissionX.with(mFragment)
                            .permissions(Manifest.permission.CAMERA)
                            .setReasonStrategy(ReasonStrategy.BeforeRequest)
                            .setReasonDialog(new CustomPXDialog(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission5), mContext.getResources().getString(R.string.tm_qing_news_permission6)))
                            .setAskInterval(1000 * 60 * 60 * 48)
                            .request((granted, grantedList, deniedList) -> {
                                if (granted) {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission_tips),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });

            img_qrcode.setOnClickListener(v -> {
                qrCode();
            });
        } else if (config.topStyle == 12) {
            View rightWeaHead = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_right_weather_head, viewGroup, false);
            ImageView image_logo = rightWeaHead.findViewById(R.id.yellow_wea_logo);
            TextView area = rightWeaHead.findViewById(R.id.tv_yellow_area);
            TextView temperature = rightWeaHead.findViewById(R.id.yellow_temperature);
            LinearLayout search = rightWeaHead.findViewById(R.id.linear_yellow_search);
            Glide.with(mContext).load(config.siteLogo).apply(requestOptions).into(image_logo);
            CommonUtils.setTitleColor(area);
            CommonUtils.setTitleColor(temperature);
            search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });

            mArea = config.area;
            PermissionX.with(mFragment)
                    .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission3), mContext.getResources().getString(R.string.tm_qing_news_permission4)))
                    .setAskInterval(1000 * 60 * 60 * 48)
                    .request((granted, grantedList, deniedList) -> {
                        // Unlike style 3, there is no grant-list size check here: any grant starts
                        // live location.
                        if (granted) {
                            initLocation(area, temperature);
                        } else {
                            area.setText(mArea);
                            getWeather(temperature, mArea);
                        }
                    });
            viewGroup.addView(rightWeaHead);
        } else if (config.topStyle == 13) {
            View qrCodeVoice = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_qr_voice_search_head, viewGroup, false);
            voiceHeadLogo = qrCodeVoice.findViewById(R.id.white_search_logo);
            voiceHeadsearch = qrCodeVoice.findViewById(R.id.linear_search);
            ImageView image_voice = qrCodeVoice.findViewById(R.id.image_voice);
            voiceScan = qrCodeVoice.findViewById(R.id.image_whitehead_scan);
            Glide.with(mContext).load(config.siteLogo).apply(requestOptions).into(voiceHeadLogo);

            // Tints the logo white at inflation when setChangeHeadColor(true) was called earlier;
            // changeHeadColor can switch it afterwards.
            if (isChangeHeadColor) {
                voiceHeadLogo.setColorFilter(Color.WHITE);
            }

            voiceHeadsearch.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            image_voice.setOnClickListener(v -> {
                // The voice button only shows a toast and starts no search.
                Toast.makeText(mContext, "语音搜索", Toast.LENGTH_SHORT).show();
            });
            voiceScan.setOnClickListener(v -> {
                qrCode();
            });
            viewGroup.addView(qrCodeVoice);
        }
    }

    /**
     * Views of the topStyle 13 header, kept for changeHeadColor; they stay null for every other
     * style.
     */
    private ImageView voiceHeadLogo;
    private LinearLayout voiceHeadsearch;
    private ImageView voiceScan;

    /**
     * Switches the topStyle 13 header between two looks and returns early if that header was never
     * built. The search background must be a GradientDrawable, since it is cast and recoloured in
     * place. Passing true gives an untinted logo, a #efefef search box and a gray scan icon.
     * Passing false gives a white logo, a white search box and an untinted scan icon.
     */
    public void changeHeadColor(boolean changeColor) {
        if (voiceHeadsearch == null) {
            return;
        }
        GradientDrawable drawable = (GradientDrawable) voiceHeadsearch.getBackground();
        if (changeColor) {
            voiceHeadLogo.clearColorFilter();
            drawable.setColor(Color.parseColor("#efefef"));
            voiceScan.setColorFilter(Color.GRAY);
        } else {
            voiceHeadLogo.setColorFilter(Color.WHITE);
            drawable.setColor(Color.parseColor("#FFFFFF"));
            voiceScan.clearColorFilter();
        }
        voiceHeadsearch.setBackground(drawable);
    }

    /**
     * Asks for CAMERA plus image access, so the list has two or three entries. On API 33
     * (TIRAMISU) and later, image access is READ_MEDIA_IMAGES; before that, it is both external
     * storage permissions. When the callback reports a grant, it opens the scanner activity looked
     * up by class name. If that class is absent from the app, the ClassNotFoundException is
     * printed and nothing opens. A refusal shows the permission tip toast.
     */
    private void qrCode() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.with(mFragment).permissions(permissionList).setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission7), mContext.getResources().getString(R.string.tm_qing_news_permission8)))
                .setAskInterval(1000 * 60 * 60 * 48)
                .request((isGranted, deniedList, oderDeniedList) -> {
                    if (isGranted) {
                        try {
                            Intent intent0 = new Intent(mContext, Class.forName("com.pelnelix.ventures.qrcode.QRActivity"));
                            mContext.startActivity(intent0);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission_tips),
                                Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Starts a single high-accuracy location fix, writes the district into areas, then loads
     * weather for it. On a null location or a non-zero error code, it shows a toast and uses the
     * current mArea instead, so both labels are still filled. An exception while creating or
     * starting the client is printed, and the listener never runs.
     */
    private void initLocation(TextView areas, TextView temperature) {
        //声明定位回调监听器
        AMapLocationListener mLocationListener = location -> {
            // Once-location mode gives a single result, so the client is released here.
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
                mLocationClient = null;
            }
            // Only a zero error code counts as success, and only then is mArea replaced, so later
            // fallbacks reuse this district.
            if (null != location && 0 == location.getErrorCode()) {
                mArea = location.getDistrict();
                areas.setText(mArea);
                getWeather(temperature, mArea);
            } else {
                ToastUtils.showToast(mContext, "获取位置信息失败");
                areas.setText(mArea);
                getWeather(temperature, mArea);
            }
        };
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        try {
            // A new client is created on every call and replaces the one stored in
            // mLocationClient, which is destroyed first.
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(mContext);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取气温数据
     *
     * @param temperature
     */
    private void getWeather(TextView temperature, String area) {
        // Requests weather for the area from the URL stored under news_weather_url in Config, on
        // the io scheduler, and writes the result on the main thread. The label becomes the
        // current weather text followed by tm_qing_news_weather_temperature formatted with the
        // temperature. A missing dataBean or weather, or a failed request, leaves the label as it
        // was.
        Api.getInstance().service.getWeather(Config.getInstance().getString("news_weather_url"), area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weather -> {
                    if (weather.dataBean != null && weather.dataBean.weather != null) {
                        String w = mContext.getResources().getString(R.string.tm_qing_news_weather_temperature, weather.dataBean.weather.nowWeather.temperature);
                        temperature.setText(weather.dataBean.weather.nowWeather.weather + w);

                    }
                }, Throwable::printStackTrace);
    }

    /**
     * @param type 为0时显示左侧箭头，否则显示右侧箭头
     */
    private void showPopWindow(ImageView camera, int type) {
        // The window, its adapter and the arrow choice are created only on the first call, then
        // reused. On later calls, type selects only the drop-down offset and gravity.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_popup_layout, null);
            ListView listView = contentView.findViewById(R.id.popup_listView);
            ImageView image_left = contentView.findViewById(R.id.image_left);
            ImageView image_right = contentView.findViewById(R.id.image_right);
            if (type == 0) {
                image_left.setVisibility(View.VISIBLE);
                image_right.setVisibility(View.GONE);
            } else {
                image_left.setVisibility(View.GONE);
                image_right.setVisibility(View.VISIBLE);
            }

            listAdapter = new PopupListAdapter(menuDataList, mContext);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                popupWindowClick(position);
                popupWindow.dismiss();
            });
            // The width is the widest measured row, so every item fits; the height wraps the list.
            popupWindow = new PopupWindow(contentView, measureContentWidth(listAdapter), LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        // Refreshes the rows so they reflect any menu reload that happened after the window was
        // built.
        listAdapter.notifyDataSetChanged();
        if (type == 0) {
            // Type 0 anchors the window at the left edge and shifts it 20 px right. Otherwise it
            // aligns to the right edge and shifts it 20 px left and 20 px down.
            popupWindow.showAsDropDown(camera, 20, 0, Gravity.LEFT);
        } else {
            popupWindow.showAsDropDown(camera, -20, 20, Gravity.RIGHT);
        }
    }


    /**
     * 测量view宽度
     */
    private int measureContentWidth(PopupListAdapter listAdapter) {
        // Measures every adapter row with UNSPECIFIED specs and returns the largest width in
        // pixels, or 0 for an empty adapter; rows 120, 200 and 160 px wide give 200. A row view is
        // reused as convertView while the view type stays the same and is dropped when the type
        // changes. One FrameLayout serves as the parent so that getView can create layout params.
        View mContentView = null;
        FrameLayout mMeasureParent = null;
        int maxWidth = 0;
        int count = listAdapter.getCount();
        int itemType = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < count; i++) {
            final int positionType = listAdapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                mContentView = null;
            }
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(mContext);
            }
            mContentView = listAdapter.getView(i, mContentView, mMeasureParent);
            mContentView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = mContentView.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }

    private NmPopopWindowAdapter nmPopopWindowAdapter;

    private void showNmPopupwindow() {
        // Built once and then reused, like showPopWindow's window, but as a full-width bottom
        // sheet with a five-column grid over the same menuDataList.
        if (popupWindow == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_nm_popupwindow_layout, null);
            RecyclerView recyclerView = view.findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            nmPopopWindowAdapter = new NmPopopWindowAdapter(menuDataList);
            recyclerView.setAdapter(nmPopopWindowAdapter);
            nmPopopWindowAdapter.setOnItemClickListener(position -> {
                popupWindowClick(position);
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(mContext.getDrawable(R.drawable.tm_qing_news_nm_popupwindow_bg));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Dismissal by any route restores full window opacity, undoing the 0.4 set before each
            // show.
            popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1));
        }
        setBackgroundAlpha(0.4f);
        nmPopopWindowAdapter.notifyDataSetChanged();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window, for example 0.4 while the grid popup is open
     * and 1 after it closes. mContext is cast to Activity, so the fragment must be hosted in one,
     * and FLAG_DIM_BEHIND is added on every call.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    /**
     * Routes a tapped menu row through checks in this order; each check that applies dismisses the
     * popup and returns. A null from CommonUtils.toLogin stops everything. Type 11 opens QA pages.
     * An identity other than 1 maps the type to an asset page. Effect 0 shows only the
     * frozen-account toast. Otherwise the media publishing branches run. For example, a type 2 row
     * opens the atlas asset page for identity 0, but picture publishing for identity 1 with effect
     * 1.
     */
    private void popupWindowClick(int position) {
        if (CommonUtils.toLogin(mContext) == null) {
            popupWindow.dismiss();
            return;
        }
        if (menuDataList.get(position).type == 11) {//问政
            // The title decides the route: exactly "问政" opens the qa_politic page, and any other
            // type 11 title opens the QA_type page.
            if (TextUtils.equals("问政", menuDataList.get(position).title)) {
                NavigateUtils.navigateMedia(mContext, "qa_politic");
            } else {
                NavigateUtils.navigateMedia(mContext, "QA_type");
            }
            popupWindow.dismiss();
            return;
        }

        if (menuResp.identity != 1) {
            String type = "";
            if (menuDataList.get(position).type == 1) {
                type = "article";
            } else if (menuDataList.get(position).type == 2) {
                type = "atlas";
            } else if (menuDataList.get(position).type == 4) {
                type = "video";
            } else if (menuDataList.get(position).type == 99) {//在线投稿
                type = "manus";
            } else {
                // Any type not listed above, including the appended -1 entry, falls through to the
                // user centre.
                type = "usercenter";
            }
            NavigateUtils.navigateAsset(mContext, type);
            popupWindow.dismiss();
            return;
        }

        if (menuResp.effect == 0) {
            ToastUtils.showToast(mContext, "当前账号已冻结");
            popupWindow.dismiss();
            return;
        }
        //媒体发布功能
        if (menuDataList.get(position).type == 1) {//文章
            NavigateUtils.navigateMedia(mContext, "article_type");
        } else if (menuDataList.get(position).type == 4) {//视频
            // Video needs READ_MEDIA_VIDEO on API 33 and later; before that, it needs both
            // external storage permissions.
            List<String> permissionList = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            PermissionX.with(mFragment).permissions(permissionList).setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission9), mContext.getResources().getString(R.string.tm_qing_news_permission2)))
                    .setAskInterval(1000 * 60 * 60 * 48)
                    .request((isGranted, deniedList, oderDeniedList) -> {
                        if (isGranted) {
                            Map<String, String> params = new HashMap<>();
                            params.put("class_type", "video_type");//video_type标识发布视频
                            // Lets the user pick exactly one video through Matisse on the fragment
                            // with request code 100. It passes class_type=video_type through
                            // setKeyValues, along with the target class named in setTurnToClass.
                            Matisse.from(mFragment)
                                    .choose(MimeType.ofVideo())
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .maxSelectable(1)
                                    .imageEngine(new GlideEngine())
                                    .setTurnToClass("com.ixnevex.matrixnum.ui.activity.PostMediaActivity")
                                    .setKeyValues(params)
                                    .forResult(100);
                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.tm_qing_news_permission_tips));
                        }
                    });
        } else if (menuDataList.get(position).type == 10) {
            NavigateUtils.navigateShort(mContext);
        } else if (menuDataList.get(position).type == 6) {
            // The live page and the personal matrix page both take menuResp.matrix_id from the
            // loaded menu.
            NavigateUtils.navigateLive(mContext, "live_type", menuResp.matrix_id);
        } else if (menuDataList.get(position).type == -1) {
            NavigateUtils.navigatePersonMatrix(mContext, menuResp.matrix_id);
        } else if (menuDataList.get(position).type == 2) {//图集
            NavigateUtils.navigatePic(mContext);
        } else if (menuDataList.get(position).type == 99) {//在线投稿
            NavigateUtils.navigateManuscript(mContext);
        }
    }
}
