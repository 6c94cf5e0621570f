/*
 * Shows a list of followed accounts by reusing GridConcerAdapter's cell: its create builds each
 * cell, and its show binds the logo, the name and the tap that opens the account by matrix_id.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.bean.Matrixlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed accounts' strip: the cells of GridConcerAdapter (logo and name; a tap opens the
 * account).
 */
public class ConcernedAdapter extends RecyclerView.Adapter<GridConcerAdapter.ViewHolder> {
    /**
     * A private copy that addList refills, so later changes to the caller's list do not show here
     * until the next addList.
     */
    private final List<Matrixlist> matrixlists = new ArrayList<>();

    public void addList(List<Matrixlist> list) {
        // Clearing first makes each call replace the rows rather than append to them; a null list
        // makes addAll throw after the old rows are already gone.
        matrixlists.clear();
        matrixlists.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GridConcerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return GridConcerAdapter.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull GridConcerAdapter.ViewHolder holder, int position) {
        Matrixlist matrix = matrixlists.get(position);
        GridConcerAdapter.show(holder, matrix.matrix_logo, matrix.matrix_name, matrix.matrix_id);
    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }
}
