package com.bravanex.android.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a Banner: a list of items, each shown by the view that getItemView makes. In a
 * cyclic banner the items repeat round after round, so the pager can go on past the last item to
 * the first; getItemView is always given the item's own position.
 */
public abstract class Adapter<T> extends PagerAdapter {

    /** How many times a cyclic banner repeats its items. */
    static final int ROUNDS = 1000;

    private final List<T> items = new ArrayList<>();
    boolean cyclic;

    public List<T> getItems() {
        return items;
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
    }

    public abstract View getItemView(ViewGroup parent, T data, int position);

    boolean loops() {
        return cyclic && items.size() > 1;
    }

    /** The item shown at a pager position. */
    int itemPosition(int position) {
        return items.isEmpty() ? position : position % items.size();
    }

    @Override
    public int getCount() {
        return loops() ? items.size() * ROUNDS : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int item = itemPosition(position);
        View view = getItemView(container, items.get(item), item);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are made again after a data change.
        return POSITION_NONE;
    }
}
