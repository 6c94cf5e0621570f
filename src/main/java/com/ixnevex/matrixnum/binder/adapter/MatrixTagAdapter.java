/*
 * Shows tags as check boxes, and each box writes its state into its tag's isChecked.
 * getGroupRespList therefore returns the live list from which the caller reads the chosen tags.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags with a check box each; a tap sets the tag's isChecked.
 */
public class MatrixTagAdapter extends RecyclerView.Adapter<MatrixTagAdapter.TagViewHolder> {

    private List<GroupResp> groupRespList = new ArrayList<>();

    public void addList(List<GroupResp> list) {
        // Appends without clearing, so two calls with the same list show each tag twice.
        groupRespList.addAll(list);
        notifyDataSetChanged();
    }

    public List<GroupResp> getGroupRespList() {
        return groupRespList;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_matrix_tag_check to be a CheckBox; the holder uses
        // that root as the tag's box.
        return new TagViewHolder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_tag_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        GroupResp resp = groupRespList.get(position);
        // Dropping the listener before setChecked keeps a recycled box from writing this tag's
        // state into the tag it showed before.
        holder.checkTag.setOnCheckedChangeListener(null);
        holder.checkTag.setText(resp.name);
        holder.checkTag.setChecked(resp.isChecked);
        holder.checkTag.setOnCheckedChangeListener((button, checked) -> resp.isChecked = checked);
    }

    @Override
    public int getItemCount() {
        return groupRespList.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkTag;

        TagViewHolder(@NonNull CheckBox itemView) {
            super(itemView);
            checkTag = itemView;
        }
    }
}
