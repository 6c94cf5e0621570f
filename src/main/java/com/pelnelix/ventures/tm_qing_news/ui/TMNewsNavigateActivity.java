package com.pelnelix.ventures.tm_qing_news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A titled screen around one page named by its class (an ad's or a config's target, the media
 * accounts); and the opening of a service's page.
 */
public class TMNewsNavigateActivity extends BaseActivity {

    private static final String CLASS_NAME = "class_name";
    private static final String TITLE = "title";
    private static final String ARGUMENTS = "arguments";
    private static final String MATRIX_FRAGMENT = "com.ixnevex.matrixnum.ui.MatrixFragment";

    public static void navigate2Fragment(Context context, String className, String title, Bundle arguments) {
        Intent intent = new Intent(context, TMNewsNavigateActivity.class);
        intent.putExtra(CLASS_NAME, className);
        intent.putExtra(TITLE, title);
        intent.putExtra(ARGUMENTS, arguments);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The media-account page of the app.
     */
    public static void navigate2Matrixa(Activity activity) {
        navigate2Fragment(activity, MATRIX_FRAGMENT, activity.getString(R.string.tm_qing_news_matrix_persinal_str), null);
    }

    /**
     * A service's page, as the backend describes it.
     */
    public static void navigate2Service(Context context, int serviceId, int informationId, String thumbnail) {
        Api.getInstance().service.serviceInfo(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data == null) {
                        ToastUtils.showToast(context, result.showMsg);
                        return;
                    }
                    H5Activity.startH5(context, result.data.serviceName, result.data.url, result.data.service_intro, thumbnail, informationId);
                }, throwable -> ToastUtils.showToast(context, context.getString(R.string.tm_qing_news_turn_fail)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_navigate);
        CommonUtils.initSecondTitleBar(this, findViewById(R.id.title_container));
        TextView title = findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra(TITLE));
        CommonUtils.setTitleColor(title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            showPage(getIntent().getStringExtra(CLASS_NAME), getIntent().getBundleExtra(ARGUMENTS));
        }
    }

    protected void showPage(String className, Bundle arguments) {
        Fragment page;
        try {
            page = Fragment.instantiate(this, className, arguments);
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.tm_qing_news_turn_fail));
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.navigate_content, page).commit();
    }
}
