package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * The point-video channel: the plate's articles, as a plain news page shows them.
 */
public class VideoWrapFragment extends TMNewsPageFragment {
}
