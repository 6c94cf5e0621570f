package com.pelbelio.news.mobile.base.util;

import android.widget.Toast;

import com.ixnevex.fc.android.sdk.core.FcSdk;

/**
 * Short toasts on the application's context (the one the fc SDK was started with).
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(FcSdk.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
