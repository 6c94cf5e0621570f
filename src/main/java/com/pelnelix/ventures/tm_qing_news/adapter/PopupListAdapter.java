/*
 * BaseAdapter for a drop-down list of the publish menu, with one padded title per row built in
 * code rather than inflated; each item's id is its position.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;

import java.util.List;

/**
 * The publish menu as a drop-down list: one title a row.
 */
public class PopupListAdapter extends BaseAdapter {

    private final List<MenuResp.MenuData> list;
    private final Context context;

    public PopupListAdapter(List<MenuResp.MenuData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and anything else, such as null on first show, gets a new
        // one; all the styling below is reapplied on every call, so reused rows look the same as
        // new ones.
        TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        title.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 12 dp value is converted to pixels, giving 12 dp of vertical padding and twice that,
        // 24 dp, on the left and right.
        int padding = CommonUtils.dip2px(context, 12);
        title.setPadding(padding * 2, padding, padding * 2, padding);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(list.get(position).title);
        return title;
    }
}
