/*
 * Supplies menu rows for a popup list. Each row shows a title and an icon chosen from the entry's
 * numeric type. getView uses the classic holder pattern: it inflates a row and caches its views in
 * the view's tag the first time, then reuses them when the list passes back a recycled view.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MenuResp;

import java.util.List;

/**
 * popup适配器
 */

public class PopupListAdapter extends BaseAdapter {

    /**
     * Kept as the reference passed in and never copied, so changes made to it by the caller show
     * up the next time the list is drawn.
     */
    private List<MenuResp.MenuData> strings;

    private Context context;

    public PopupListAdapter(List<MenuResp.MenuData> strings, Context context) {
        this.strings = strings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupListAdapter.ViewHolder viewHolder;
        // Only new rows are inflated. Recycled rows get their cached holder back from the tag, so
        // findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new PopupListAdapter.ViewHolder();
            // Inflating with a null parent means the row's root layout parameters from the layout
            // file are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_matrix_popup, null);
            viewHolder.imageIcon = convertView.findViewById(R.id.menu_image);
            viewHolder.tvTitle = convertView.findViewById(R.id.menu_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PopupListAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(strings.get(position).title);
        // Types 1, 4, 10, 6, 11, 2 and 99 each map to their own icon. Any other type falls back to
        // the person icon.
        if (strings.get(position).type == 1) {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_article);
        } else if (strings.get(position).type == 4) {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_video);
        } else if (strings.get(position).type == 10) {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_camera);
        } else if (strings.get(position).type == 6) {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_live);
        } else if (strings.get(position).type == 11) {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_qa);
        } else if (strings.get(position).type == 2) {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_atlas);
        } else if (strings.get(position).type == 99) {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_manuscript);
        } else {
            viewHolder.imageIcon.setImageResource(R.mipmap.matrix_media_person);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView imageIcon;
        private TextView tvTitle;
    }
}
