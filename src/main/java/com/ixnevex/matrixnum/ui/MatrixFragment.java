/*
 * Shows the recommended accounts by forcing ConcerFragment's "type" argument to 2.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

/**
 * The recommended accounts: ConcerFragment's full list (type 2).
 */
public class MatrixFragment extends ConcerFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fragment made without arguments has none, so a Bundle is made first; an existing
        // "type" is overwritten.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt("type", 2);
        super.onCreate(savedInstanceState);
    }
}
