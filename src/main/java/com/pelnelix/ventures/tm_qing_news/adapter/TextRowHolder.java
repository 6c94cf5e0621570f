package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/**
 * A list row that is one text, with the given padding (dp) on each side.
 */
class TextRowHolder extends RecyclerView.ViewHolder {

    final TextView text;

    TextRowHolder(ViewGroup parent, int paddingDp) {
        super(new TextView(parent.getContext()));
        text = (TextView) itemView;
        int padding = CommonUtils.dip2px(parent.getContext(), paddingDp);
        text.setPadding(padding, padding, padding, padding);
    }
}
