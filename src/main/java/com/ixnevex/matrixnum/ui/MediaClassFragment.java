/*
 * Lists the contents of one media home tab, chosen by the "code" and "plate_type" arguments, as
 * MatrixClassFragment's content rows. withArguments is shared with SuperAttendFragment.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;

import java.util.List;

import io.reactivex.Observable;

/**
 * The contents of one tab of the media home (arguments code, plate_type), as the content rows of
 * MatrixClassFragment.
 */
public class MediaClassFragment extends MatrixClassFragment {

    public static MediaClassFragment newInstance(String code, String plateType) {
        return withArguments(new MediaClassFragment(), code, plateType);
    }

    /**
     * Generic so that subclasses get their own type back while using the same two arguments; a
     * null plate type is stored as it is.
     */
    static <F extends MediaClassFragment> F withArguments(F fragment, String code, String plateType) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("plate_type", plateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Observable<List<Matrixlist>> request(int page) {
        // Sends the user id, code, plate type and page, and turns a response without a list into
        // an empty list through listOf.
        return Api.getInstance().service.contentList(ServerConfig.getUserId(getContext()), getArguments().getString("code"),
                getArguments().getString("plate_type"), page).map(MatrixClassFragment::listOf);
    }
}
