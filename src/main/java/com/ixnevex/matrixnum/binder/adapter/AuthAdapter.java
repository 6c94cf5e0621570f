/*
 * Shows the cover image of each MatrixAuth.TypeCls entry, loaded with Glide. Taps report the row's
 * position to the listener given to the constructor. addList copies the given entries into the
 * adapter's own list and redraws every row.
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
import com.ixnevex.matrixnum.bean.MatrixAuth;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AuthAdapter extends RecyclerView.Adapter<AuthAdapter.AuthViewHolder> {

    private List<MatrixAuth.TypeCls> typeClsList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AuthAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AuthAdapter.AuthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AuthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_auth_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AuthViewHolder holder, int position) {
        MatrixAuth.TypeCls typeCls = typeClsList.get(position);
        // Glide.with(itemView) ties the load to that view's lifecycle, and into() replaces any
        // earlier request on the same ImageView, so a recycled row does not show a late older
        // cover.
        Glide.with(holder.itemView).load(typeCls.cover).into(holder.imageCover);
    }

    @Override
    public int getItemCount() {
        return typeClsList.size();
    }

    class AuthViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;

        public AuthViewHolder(@NonNull View itemView) {
            super(itemView);

            imageCover = itemView.findViewById(R.id.image_cover);

            // Set once per holder; getLayoutPosition is read at tap time, so the index matches the
            // row's current place.
            itemView.setOnClickListener(v -> {
                if ( onItemClickListener!=null )
                    onItemClickListener.onItemListener(getLayoutPosition());
            });
        }
    }

    /**
     * Clears and then refills, so the argument must be non-null and fully replaces the earlier
     * entries.
     */
    public void addList(List<MatrixAuth.TypeCls> list){
        typeClsList.clear();
        typeClsList.addAll(list);
        notifyDataSetChanged();
    }
}
