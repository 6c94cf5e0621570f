package com.pelnelix.ventures.tm_qing_news.ui;

/**
 * A channel with sub-channels: the banner of its first block over the sub-channel tabs.
 */
public class NewsSubMainFragment extends BannerSubMainFragment {
}
