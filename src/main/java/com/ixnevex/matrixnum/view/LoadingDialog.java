package com.ixnevex.matrixnum.view;

import android.content.Context;

/**
 * The capture screen's spinner: an MDProgressDialog.
 */
public class LoadingDialog extends MDProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
