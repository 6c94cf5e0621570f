package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * The regional channel: the plate's articles, as a plain news page shows them.
 */
public class LocationTrackFragment extends TMNewsPageFragment {
}
