/*
 * Shows report reasons as check boxes in a ListView. Ticking a box writes straight into its
 * CheckBean, so getCheckBeans hands back the live list with the current choices.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixnevex.matrixnum.utils.DialogUtils.CheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons, each with a check box.
 */
public class ListViewAdapter extends BaseAdapter {
    private final List<CheckBean> checkBeans = new ArrayList<>();

    public void addList(List<CheckBean> list) {
        checkBeans.clear();
        checkBeans.addAll(list);
        notifyDataSetChanged();
    }

    public List<CheckBean> getCheckBeans() {
        return checkBeans;
    }

    @Override
    public int getCount() {
        return checkBeans.size();
    }

    @Override
    public CheckBean getItem(int position) {
        return checkBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a CheckBox; otherwise a new CheckBox
        // is built in code.
        CheckBox checkBox = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
        CheckBean bean = checkBeans.get(position);
        // The old listener is removed before setChecked. Without this, setting the state of a
        // reused box would write that state into the bean the box showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(bean.getTitle());
        checkBox.setChecked(bean.isChecked());
        checkBox.setOnCheckedChangeListener((button, checked) -> bean.setChecked(checked));
        return checkBox;
    }
}
