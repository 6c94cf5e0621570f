/*
 * Fills the media home's followed tab with contents of the accounts the user follows, as
 * MediaClassFragment rows.
 */
package com.ixnevex.matrixnum.ui;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;

import java.util.List;

import io.reactivex.Observable;

/**
 * The media home's "followed" tab: the contents of the accounts the user follows.
 */
public class SuperAttendFragment extends MediaClassFragment {

    public static SuperAttendFragment newInstance(String code) {
        // No plate type is stored; only the code goes into the arguments.
        return withArguments(new SuperAttendFragment(), code, null);
    }

    @Override
    protected Observable<List<Matrixlist>> request(int page) {
        // Only the user id and the page are sent; the "code" argument is not used by this request.
        return Api.getInstance().service.getFollowData(ServerConfig.getUserId(getContext()), page).map(MatrixClassFragment::listOf);
    }
}
