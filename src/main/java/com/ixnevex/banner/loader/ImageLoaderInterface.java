package com.ixnevex.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * How a Banner shows its images: the caller makes the page view and loads an image (whatever
 * setImages was given: a URL, a file, a resource) into it.
 */
public interface ImageLoaderInterface {

    void displayImage(Context context, Object path, View imageView);

    View createImageView(Context context);
}
