/*
 * One row layout shows either AreaList names or Matrixlist matrix_name values, and the isHotList
 * flag picks which list backs both the count and the bind. A checked entry gets theme-colored text
 * and, when showLine was passed to the constructor, a visible theme-colored line view. Clicks
 * report the holder's current layout position to the OnItemClickListener. Only the two-argument
 * addList sets the mode. The one-argument addList fills areaLists without resetting isHotList, so
 * area data stays hidden after a hot list has been loaded until addList(list, false) is called.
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

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AreaMediaAdapter extends RecyclerView.Adapter<AreaMediaAdapter.ViewHolder> {

    private List<AreaList> areaLists = new ArrayList<>();
    private List<Matrixlist> contentLists = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * false shows areaLists and true shows contentLists; it starts false, so the plain addList
     * works before any hot list is loaded.
     */
    private boolean isHotList = false;
    /**
     * Fixed at construction; the no-argument constructor leaves it false, so no row ever shows the
     * line.
     */
    private boolean showLine = false;

    public AreaMediaAdapter(){

    }

    /**
     * Passing true lets a checked row show the line view under its text.
     */
    public AreaMediaAdapter(boolean showLine){
        this.showLine = showLine;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_area_nm_media_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AreaMediaAdapter.ViewHolder holder, int position) {
        // Text and color come from the same list that getItemCount uses, so position is always a
        // valid index into it.
        if ( isHotList ){
            holder.textArea.setText(contentLists.get(position).matrix_name);
            if ( contentLists.get(position).isChecked ){
                holder.textArea.setTextColor(holder.themeColor);
            }else{
                holder.textArea.setTextColor(Color.parseColor("#333333"));
            }
        }else{
            holder.textArea.setText(areaLists.get(position).name);
            if ( areaLists.get(position).isChecked ){
                holder.textArea.setTextColor(holder.themeColor);
            }else{
                holder.textArea.setTextColor(Color.parseColor("#333333"));
            }
        }

        // The line is visible only when showLine is set and the entry of the shown list at this
        // position is checked. Otherwise it is hidden, so recycled rows don't keep it.
        boolean checked = isHotList ? contentLists.get(position).isChecked : areaLists.get(position).isChecked;
        if ( showLine&& checked ){
            holder.viewLine.setVisibility(View.VISIBLE);
        }else{
            holder.viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the same flag as onBindViewHolder; switching the flag without a notify would
        // pair this count with the wrong list.
        if ( isHotList ){
            return contentLists.size();
        }else{
            return areaLists.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textArea;
        private int themeColor;
        private View viewLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textArea = itemView.findViewById(R.id.text_area);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            viewLine = itemView.findViewById(R.id.view_line);

            // The line's background is mutated and tinted once per holder, so binds only toggle
            // its visibility.
            GradientDrawable drawable = (GradientDrawable)  viewLine.getBackground().mutate();
            drawable.setColor(themeColor);
            viewLine.setBackground(drawable);

            // Set once per holder; getLayoutPosition is read at tap time, so the reported index
            // follows the row's current place rather than a stale bind.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener!=null)
                    onItemClickListener.onItemListener(getLayoutPosition());
            });

        }
    }

    /**
     * Replaces only areaLists and leaves isHotList as it is.
     */
    public void addList(List<AreaList> list){
        areaLists.clear();
        areaLists.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * For example, addList(hot, true) makes getItemCount return hot.size() and each row show a
     * matrix_name.
     */
    public void addList(List<Matrixlist> list, boolean isHotList ){
        contentLists.clear();
        contentLists.addAll(list);
        this.isHotList = isHotList;
        notifyDataSetChanged();
    }
}
