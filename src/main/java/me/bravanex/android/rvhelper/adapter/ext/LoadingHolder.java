package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.annotation.NonNull;

public class LoadingHolder extends DelegateViewHolder {

    public LoadingHolder(@NonNull View itemView) {
        super(itemView);
    }
}
