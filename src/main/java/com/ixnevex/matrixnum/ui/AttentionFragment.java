package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

/**
 * The accounts the user follows: ConcerFragment's follow list of type 1.
 */
public class AttentionFragment extends ConcerFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt("type", 1);
        super.onCreate(savedInstanceState);
    }
}
