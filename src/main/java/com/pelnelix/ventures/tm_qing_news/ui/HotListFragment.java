package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * The hot-list channel: the plate's articles, as a plain news page shows them.
 */
public class HotListFragment extends TMNewsPageFragment {
}
