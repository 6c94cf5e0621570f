/*
 * Default thumbnail loader that SelectionCreator puts in the picker intent. Glide loads the URI at
 * resize by resize pixels and center-crops it, so the square cell is filled.
 */
package com.ixnevex.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.matisse.engine.ImageEngine;

/**
 * Thumbnails through Glide, cropped to a square of the given size.
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().override(resize, resize).centerCrop())
                .into(imageView);
    }
}
