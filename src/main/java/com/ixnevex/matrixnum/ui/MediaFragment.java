package com.ixnevex.matrixnum.ui;

/**
 * The media home under the name the news channels give it (argument is_show): SuperMediaFragment.
 */
public class MediaFragment extends SuperMediaFragment {
}
