/*
 * Lays out a row of navigation images, one per config entry. Each image's size is worked out from
 * the screen width and the number of entries. The constructor computes the usable width once, by
 * subtracting a margin that depends on the count. onBindViewHolder gives each image an equal share
 * of that width and a height ratio chosen by the same count. Tapping an image passes its entry to
 * JumpUtils.politicalEvent.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

/*****
 * 政务号 导航栏 适配器
 */

public class PoliticalNavigationAdapter extends RecyclerView.Adapter<PoliticalNavigationAdapter.NavigationViewHolder> {

    private List<PoliticalConfig.ConfigValue> configValues = new ArrayList<>();
    private int width;
    private int length;

    /**
     * The list is kept as passed in, and its size is captured once here. If entries are added
     * later, length and width are not updated.
     */
    public PoliticalNavigationAdapter(List<PoliticalConfig.ConfigValue> configValues, Context context) {
        this.configValues = configValues;
        length = configValues.size();
        // The screen-width deduction depends on the count: 62dp for 4 entries, 56dp for 3, 51dp
        // for 2, and 45dp for any other count. For example, a 1080px screen where 62dp converts to
        // 186px gives width 894.
        if (length == 4) {
            width = UITools.getWindowWidth(context) - UITools.dip2px(context, 62);
        } else if (length == 3) {
            width = UITools.getWindowWidth(context) - UITools.dip2px(context, 56);
        } else if (length == 2) {
            width = UITools.getWindowWidth(context) - UITools.dip2px(context, 51);
        } else {
            width = UITools.getWindowWidth(context) - UITools.dip2px(context, 45);
        }
    }

    @NonNull
    @Override
    public PoliticalNavigationAdapter.NavigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_matrix_political_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationViewHolder holder, int position) {
        PoliticalConfig.ConfigValue items = configValues.get(position);
        holder.items = items;
        ViewGroup.LayoutParams layoutParams = holder.imageThumb.getLayoutParams();
        // This is integer division. For example, width 894 with 4 entries gives 223px per image.
        // Binding only happens when there is at least one item, so length is never 0 here.
        layoutParams.width = width / length;
        // Chooses the height from the count. Four entries give a square; three give width/1.33, so
        // 304 becomes 228; two give half the width; any other count gives a quarter of the width.
        if (length == 4) {
            layoutParams.height = layoutParams.width;
        } else if (length == 3) {
            layoutParams.height = (int) (layoutParams.width / 1.33);
        } else if (length == 2) {
            layoutParams.height = layoutParams.width / 2;
        } else {
            layoutParams.height = layoutParams.width / 4;
        }
        holder.imageThumb.setLayoutParams(layoutParams);
        Glide.with(holder.itemView).load(items.img).into(holder.imageThumb);
    }

    @Override
    public int getItemCount() {
        return configValues.size();
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageThumb;

        /**
         * Set on each bind. The click listener reads it at tap time, so it always refers to the
         * entry currently shown.
         */
        private PoliticalConfig.ConfigValue items;

        public NavigationViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);

            itemView.setOnClickListener(v -> {
                JumpUtils.politicalEvent(itemView.getContext(), items);
            });
        }
    }
}
