package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.annotation.NonNull;

import me.bravanex.android.rvhelper.adapter.OnErrorClickListener;

/**
 * The error row; a tap on it calls the listener, if there is one.
 */
public class ErrorHolder extends DelegateViewHolder {

    public ErrorHolder(@NonNull View itemView, final OnErrorClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onErrorClick();
            }
        });
    }
}
