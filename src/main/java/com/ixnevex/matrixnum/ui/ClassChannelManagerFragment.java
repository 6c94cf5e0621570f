package com.ixnevex.matrixnum.ui;

/**
 * The field channel of accounts under the name the news channels give it: MediaChannelFragment.
 */
public class ClassChannelManagerFragment extends MediaChannelFragment {
}
