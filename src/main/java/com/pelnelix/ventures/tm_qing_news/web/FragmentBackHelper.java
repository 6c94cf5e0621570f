package com.pelnelix.ventures.tm_qing_news.web;

import androidx.fragment.app.Fragment;

/**
 * The back key for the pages a fragment holds: the fc SDK's dispatch, inner pages first.
 */
public class FragmentBackHelper {

    public static boolean handleBackPress(Fragment fragment) {
        return com.ixnevex.fc.android.sdk.core.util.FragmentBackHelper.handleBackPress(fragment);
    }
}
