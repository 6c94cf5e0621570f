package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the rows that DelegateAdapter adds itself; they are never passed to the wrapped adapter.
 */
public abstract class DelegateViewHolder extends RecyclerView.ViewHolder {

    public DelegateViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
