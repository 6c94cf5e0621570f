/*
 * Shows AreaList entries as tag chips. Checked entries get a theme-colored stroke and text over a
 * tinted fill, and unchecked ones get a dark grey stroke and text on white. A tap only reports the
 * bound position to the OnItemClickListener. The adapter never toggles isChecked itself, so the
 * caller must update the entries and then call addList or notify. addList copies the given
 * elements into the adapter's own list.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;
import com.ixnevex.matrixnum.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaClassAdapter extends RecyclerView.Adapter<AreaClassAdapter.AreaClassViewHolder> {

    private List<AreaList> areaLists = new ArrayList<>();
    /**
     * Optional; while null, taps on chips are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AreaClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AreaClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_tag_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AreaClassViewHolder holder, int position) {
        holder.tvTag.setText(areaLists.get(position).name);
        // Both branches set stroke, fill, background and text color, so a recycled holder never
        // keeps the previous entry's look.
        if ( areaLists.get(position).isChecked ){
            holder.drawable.setStroke(1, holder.themeColor);
            // The fill comes from Config's theme color passed through UIUtils.intToArgb with 10,
            // while the stroke and the text use ServerConfig's theme color.
            holder.drawable.setColor( UIUtils.intToArgb(Config.getInstance().getThemeColor(), 10) );
            holder.tvTag.setBackground(holder.drawable);
            holder.tvTag.setTextColor(holder.themeColor);
        }else{
            holder.drawable.setStroke(1, Color.parseColor("#333333"));
            holder.drawable.setColor( Color.parseColor("#FFFFFF") );
            holder.tvTag.setBackground(holder.drawable);
            holder.tvTag.setTextColor(Color.parseColor("#333333"));
        }
        holder.itemView.setOnClickListener(v -> {
            if ( onItemClickListener!=null )
                onItemClickListener.onItemListener(position);
        });
    }

    @Override
    public int getItemCount() {
        return areaLists.size();
    }

    class AreaClassViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;
        /**
         * Read once when the holder is created, not on every bind.
         */
        private int themeColor;
        private GradientDrawable drawable;

        public AreaClassViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTag = itemView.findViewById(R.id.tv_tag);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            // mutate() gives this holder its own drawable, so changing its stroke or fill does not
            // change other chips that share the same background resource.
            drawable = (GradientDrawable) tvTag.getBackground().mutate();
        }
    }

    /**
     * Clears and then refills the list, so the argument must be non-null and replaces the earlier
     * contents; notifyDataSetChanged redraws every row.
     */
    public void addList(List<AreaList> list){
        areaLists.clear();
        areaLists.addAll(list);
        notifyDataSetChanged();
    }
}
