package com.pelnelix.ventures.tm_qing_news.web;

import android.app.Activity;

/**
 * A full-screen page keeps its input above the soft keyboard: devkit's resizing of the content.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround.assistActivity(activity);
    }
}
