package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * The news home that the uni-app component News shows: the head-colour news home.
 */
public class TMNewsMainFragment extends TMHeadColorMainFragment {
}
