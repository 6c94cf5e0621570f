package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.annotation.NonNull;

public class EmptyHolder extends DelegateViewHolder {

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }
}
