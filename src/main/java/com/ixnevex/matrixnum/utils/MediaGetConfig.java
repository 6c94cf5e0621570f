/*
 * Fetches the remote settings list on an IO thread and, back on the Android main thread, copies
 * each recognised key/value pair into static fields of ServerConfig. Screens that read those
 * fields see the new values only after the request completes. getSpace is separate and
 * synchronous: it copies a locally stored line-spacing float into ServerConfig when the value is
 * usable. Request failures are only printed, so ServerConfig keeps whatever values it held before.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.TemplateConf;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MediaGetConfig {

    /**
     * Returns immediately. The ServerConfig fields change later, inside the success consumer, so
     * code that reads them before the response arrives gets the earlier values.
     */
    public static void getConfig (){
        Api.getInstance().service.getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MatrixConfig>() {
                    @Override
                    public void accept(MatrixConfig matrixConfig) throws Exception {
                        // Keys are matched by exact string. Unknown keys are skipped, and a key
                        // that appears twice leaves the later value in place. A non-numeric value
                        // for an integer key makes Integer.parseInt throw out of accept. That
                        // stops the loop at that entry, while fields set by earlier entries stay
                        // set.
                        for (MatrixConfig.DataBean bean : matrixConfig.getData()){
                            if ("content_statistics_show".equals(bean.getKey())){
                                ServerConfig.showStatistics = Integer.parseInt(bean.getValue());
                            } else if("recommend_scan_num_show".equals(bean.getKey())) {
                                ServerConfig.showScanNum = Integer.parseInt(bean.getValue());
                            } else if("recommend_issue_num_show".equals(bean.getKey())) {
                                ServerConfig.showRecommendNum = Integer.parseInt(bean.getValue());
                            }else if("weixin".equals(bean.getKey())) {
                                ServerConfig.showShareIcon = Integer.parseInt(bean.getValue());
                            }else if("qa".equals(bean.getKey())) {
                                ServerConfig.showSendQuestion = Integer.parseInt(bean.getValue());
                            }  else if ("banner_show".equals(bean.getKey())) {
                                int show = Integer.parseInt(bean.getValue());
                                // Only a parsed value of 1 means true. For example "0" and "2"
                                // both give false, the same rule used for follow_show and
                                // type_show.
                                ServerConfig.bannerShow = (show == 1);
                            } else if("follow_show".equals(bean.getKey())){
                                int show = Integer.parseInt(bean.getValue());
                                ServerConfig.follow_show = (show == 1);
                            } else if("recommend_secend".equals(bean.getKey())){
                                ServerConfig.recommendSecend = Integer.parseInt(bean.getValue());
                            } else if ("area_code".equals(bean.getKey())){
                                ServerConfig.areaCode = bean.getValue();
                            }else if ("type_show".equals(bean.getKey())){
                                int show = Integer.parseInt(bean.getValue());
                                ServerConfig.isShowClassType = (show == 1);
                            } else if ("template_conf".equals(bean.getKey())){
                                // The value is itself a JSON object. It is parsed into
                                // TemplateConf and only its style field is kept.
                                ServerConfig.imageStyle = new Gson().fromJson(bean.getValue(), TemplateConf.class).style;
                            } else if ("show_search_box".equals(bean.getKey())){
                                // This is the only integer key whose empty value is skipped
                                // instead of being parsed, so an empty value leaves the previous
                                // showSearchBox in place.
                                if (!TextUtils.isEmpty(bean.getValue())) {
                                    ServerConfig.showSearchBox = Integer.parseInt(bean.getValue());
                                }
                            } else if("promote".equals(bean.getKey())){
                                ServerConfig.showINVITE = Integer.parseInt(bean.getValue());
                            } else if("matrix_theme_name".equals(bean.getKey())){
                                ServerConfig.matrixNumName = bean.getValue();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public static void getSpace(Context context) {
        float spance = Config.getInstance().getFloat("textview_space");
        // Values below 1 are ignored and the current spacing is kept. For example 0.8 is dropped
        // and 1.5 is applied.
        if (spance >= 1f) {
            ServerConfig.textViewLineSpance = spance;
        }
    }
}
