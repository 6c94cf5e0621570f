/*
 * Shows a grid of up to nine image sources from the caller's list, plus a trailing add cell while
 * there are fewer than nine. Tapping an image or the add cell calls onItemClick, and tapping a
 * close icon calls onDeleteClick, both with the current layout position. The constructor keeps the
 * caller's list reference rather than a copy, and the adapter never changes it. Adding or removing
 * images is up to the caller, who must then notify the adapter.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class CheckImageAdapter extends RecyclerView.Adapter<CheckImageAdapter.CheckImageViewHolder> {

    private OnCheckImageListener onCheckImageListener;
    private List<String> imageStrings = new ArrayList<>();

    public CheckImageAdapter(List<String> imageStrings) {
        this.imageStrings = imageStrings;
    }

    public void setOnCheckImageListener(OnCheckImageListener onCheckImageListener) {
        this.onCheckImageListener = onCheckImageListener;
    }

    @NonNull
    @Override
    public CheckImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_check_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckImageViewHolder holder, int position) {
        // The add cell is the index just past the images; for example, with 3 images the count is
        // 4 and position 3 is the add cell. Clearing Glide first stops a pending load on this
        // recycled view from covering the placeholder.
        if ( imageStrings.size()<9 && position==imageStrings.size() ){
            Glide.with(holder.itemView).clear(holder.imageAdd);
            holder.imageAdd.setImageResource(R.mipmap.ic_matrix_add_image_default);
            holder.imageClose.setVisibility(View.GONE);
        }else{
            // The close icon is shown again, because a recycled holder may have been the add cell.
            holder.imageClose.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView).load(imageStrings.get(position)).into(holder.imageAdd);
        }
    }

    @Override
    public int getItemCount() {
        // With 9 or more images there is no add cell; for example, 9 images give a count of 9 and
        // 5 give 6.
        if ( imageStrings.size()<9 ){
            return imageStrings.size()+1;
        }else{
            return imageStrings.size();
        }
    }

    class CheckImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageAdd;
        private ImageView imageClose;

        public CheckImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageAdd = itemView.findViewById(R.id.image_add);
            imageClose = itemView.findViewById(R.id.image_close);

            int width = UITools.getWindowWidth( itemView.getContext() );
            ViewGroup.LayoutParams layoutParams = imageAdd.getLayoutParams();
            // The cell height is a third of the window width less 40 dp; for example, 1080 px with
            // dip2px giving 120 makes each cell 320 px tall.
            layoutParams.height = (width-UITools.dip2px(itemView.getContext(), 40))/3;
            imageAdd.setLayoutParams(layoutParams);

            // Also fires for the add cell, whose position equals the list size, so the listener
            // can tell adding apart from viewing by comparing the position with the size.
            imageAdd.setOnClickListener(v -> {
                if ( onCheckImageListener!=null )
                    onCheckImageListener.onItemClick(getLayoutPosition());
            });

            // The close icon is hidden on the add cell, so deletes only come from real images.
            imageClose.setOnClickListener(v -> {
                if ( onCheckImageListener!=null )
                    onCheckImageListener.onDeleteClick(getLayoutPosition());
            });
        }
    }

    /**
     * Both callbacks receive adapter positions, and the caller changes the list and notifies the
     * adapter.
     */
    public interface OnCheckImageListener{
        void onItemClick(int position);
        void onDeleteClick(int position);
    }
}
