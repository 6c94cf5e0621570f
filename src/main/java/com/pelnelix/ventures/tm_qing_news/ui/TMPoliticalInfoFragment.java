package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * The theme (party building) channel: the plate's articles, as a plain news page shows them.
 */
public class TMPoliticalInfoFragment extends TMNewsPageFragment {
}
