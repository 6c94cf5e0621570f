package com.pelbelio.news.mobile.live_xm.helper;

import androidx.fragment.app.Fragment;

/**
 * Back key of a page that holds child pages: handed to the SDK's helper, which gives it to the
 * visible children that handle it (innermost first).
 */
public class FragmentBackHelper {

    public static boolean handleBackPress(Fragment fragment) {
        return com.ixnevex.fc.android.sdk.core.util.FragmentBackHelper.handleBackPress(fragment);
    }
}
