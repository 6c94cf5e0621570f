/*
 * Lists one account's lives by fixing MatrixClassFragment's content type to 6.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

/**
 * An account's lives (content type 6).
 */
public class MatrixLiveFragment extends MatrixClassFragment {

    /**
     * Only the account id and the member identity (under "user_self") go into the arguments beside
     * the type.
     */
    public static MatrixLiveFragment newInstance(int matrixId, String matrixName, String matrixLogo, int memberIdentify) {
        MatrixLiveFragment fragment = new MatrixLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        bundle.putInt("matrix_id", matrixId);
        bundle.putInt("user_self", memberIdentify);
        fragment.setArguments(bundle);
        return fragment;
    }
}
