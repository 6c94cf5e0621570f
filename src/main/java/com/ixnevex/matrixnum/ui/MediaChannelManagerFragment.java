package com.ixnevex.matrixnum.ui;

/**
 * The area channel of accounts under the name the news channels give it: MediaChannelFragment.
 */
public class MediaChannelManagerFragment extends MediaChannelFragment {
}
