package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.annotation.NonNull;

public class DefaultHolder extends DelegateViewHolder {

    public DefaultHolder(@NonNull View itemView) {
        super(itemView);
    }
}
