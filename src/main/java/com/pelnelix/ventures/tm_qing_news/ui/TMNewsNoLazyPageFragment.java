package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * The news page of one plate shown on its own (not in a tab): its first resume is its start.
 */
public class TMNewsNoLazyPageFragment extends TMNewsPageFragment {
}
