package com.pelnelix.ventures.tm_qing_news.adapter;

import com.bravanex.android.banner.Adapter;

/**
 * The pages of a banner whose colour follows the page: the banner's own adapter.
 */
public abstract class ChangeColorAdapter<T> extends Adapter<T> {
}
