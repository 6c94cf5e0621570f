package com.pelnelix.ventures.tm_qing_news.common;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Rounded corners of the given radius in pixels.
 */
public class RoundTransformation extends RoundedCorners {

    public RoundTransformation(int radius) {
        super(Math.max(1, radius));
    }
}
