/*
 * Shows plates, each as a title row plus a box of child rows that is filled only while the plate
 * is open. All taps go to one OnItemClickLstener. The adapter never changes isOpen itself, so
 * whoever handles itemListener must flip the flag and notify the adapter to expand or collapse a
 * plate.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AdvisoryPlat;

import java.util.List;

/**
 * Plates with their child plates, which show under an open plate. A tap on a plate reports its
 * position; a tap on a child reports the child's id and name.
 */
public class AdvisPlatAdapter extends RecyclerView.Adapter<AdvisPlatAdapter.PlatViewHolder> {

    /**
     * Kept by reference, so the caller's changes appear after it calls a notify method.
     */
    private List<AdvisoryPlat> platList;
    private OnItemClickLstener onItemClickLstener;

    public AdvisPlatAdapter(List<AdvisoryPlat> platList) {
        this.platList = platList;
    }

    public void setOnItemClickLstener(OnItemClickLstener onItemClickLstener) {
        this.onItemClickLstener = onItemClickLstener;
    }

    @NonNull
    @Override
    public PlatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_plat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlatViewHolder holder, int position) {
        AdvisoryPlat plat = platList.get(position);
        holder.tvName.setText(plat.plateName);
        // Reads the position at tap time instead of using the bound one, because rows can move
        // after binding. It is RecyclerView.NO_POSITION (-1) if the row was just removed.
        holder.tvName.setOnClickListener(v -> {
            if (onItemClickLstener != null) {
                onItemClickLstener.itemListener(holder.getAdapterPosition());
            }
        });
        // A recycled holder still holds the child rows of the plate it last showed, so the box is
        // emptied before it is refilled.
        holder.linearChilds.removeAllViews();
        holder.linearChilds.setVisibility(plat.isOpen ? View.VISIBLE : View.GONE);
        // A closed plate, or one whose childs is null, is left with an empty, hidden box.
        if (plat.isOpen && plat.childs != null) {
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
            for (AdvisoryPlat child : plat.childs) {
                // Inflating with the box as parent but not attaching gives each row the box's
                // layout params; addView then attaches it.
                TextView tvChild = (TextView) inflater.inflate(R.layout.item_matrix_text, holder.linearChilds, false);
                tvChild.setText(child.plateName);
                tvChild.setOnClickListener(v -> {
                    if (onItemClickLstener != null) {
                        // Each row captures its own child, so the listener learns which child was
                        // tapped without needing a position.
                        onItemClickLstener.childListener(child.plateId, child.plateName);
                    }
                });
                holder.linearChilds.addView(tvChild);
            }
        }
    }

    @Override
    public int getItemCount() {
        return platList.size();
    }

    public interface OnItemClickLstener {
        void itemListener(int position);

        void childListener(int childid, String childName);
    }

    static class PlatViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private LinearLayout linearChilds;

        PlatViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            linearChilds = itemView.findViewById(R.id.linear_childs);
        }
    }
}
