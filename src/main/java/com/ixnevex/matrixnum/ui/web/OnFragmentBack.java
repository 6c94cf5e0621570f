package com.ixnevex.matrixnum.ui.web;

import com.ixnevex.fc.android.sdk.core.util.FragmentBackHelper;

/**
 * A fragment that takes the back key first (true: it went back itself).
 */
public interface OnFragmentBack extends FragmentBackHelper.OnBackHandler {
    boolean onKeyBack();

    @Override
    default boolean onBackPress() {
        return onKeyBack();
    }
}
