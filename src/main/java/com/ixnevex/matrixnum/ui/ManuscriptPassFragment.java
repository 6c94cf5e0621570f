package com.ixnevex.matrixnum.ui;

/**
 * The user's manuscripts that passed review.
 */
public class ManuscriptPassFragment extends ManuscriptOtherFragment {

    @Override
    protected int status() {
        return 2;
    }
}
