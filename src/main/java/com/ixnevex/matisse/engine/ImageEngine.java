package com.ixnevex.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads the picker's thumbnails. It travels to the picker in the intent, hence Serializable.
 */
public interface ImageEngine extends Serializable {

    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
