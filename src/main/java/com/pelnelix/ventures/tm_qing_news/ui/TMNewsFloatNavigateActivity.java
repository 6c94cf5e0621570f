package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.web.HomeH5Fragment;

/**
 * What the float shortcut opens: the app config's shortcut target (infoShortcutsWay), a web
 * address or a page's class.
 */
public class TMNewsFloatNavigateActivity extends TMNewsNavigateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        String target = config == null ? null : config.infoShortcutsWay;
        if (target != null && target.startsWith("http")) {
            Bundle arguments = new Bundle();
            arguments.putString("load_url", target);
            getIntent().putExtra("arguments", arguments);
            target = HomeH5Fragment.class.getName();
        }
        getIntent().putExtra("class_name", target);
        super.onCreate(savedInstanceState);
    }
}
