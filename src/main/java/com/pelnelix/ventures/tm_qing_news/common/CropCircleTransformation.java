package com.pelnelix.ventures.tm_qing_news.common;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Round heads: Glide's circle crop.
 */
public class CropCircleTransformation extends CircleCrop {
}
