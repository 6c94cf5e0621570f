package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * The personal channel: the plate's articles, as a plain news page shows them.
 */
public class TMNewsPersonalityFragment extends TMNewsPageFragment {
}
