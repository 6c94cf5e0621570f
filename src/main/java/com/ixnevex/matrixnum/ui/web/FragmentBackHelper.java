package com.ixnevex.matrixnum.ui.web;

import androidx.fragment.app.FragmentActivity;

/**
 * Hands the back key to the screen's visible fragments (OnFragmentBack) first.
 */
public class FragmentBackHelper {
    public static boolean handleBackPress(FragmentActivity activity) {
        return com.ixnevex.fc.android.sdk.core.util.FragmentBackHelper.handleBackPress(activity);
    }
}
