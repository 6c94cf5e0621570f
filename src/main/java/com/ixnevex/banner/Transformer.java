package com.ixnevex.banner;

import androidx.viewpager.widget.ViewPager;

/**
 * Page turn animations for Banner.setBannerAnimation.
 */
public class Transformer {

    /** The pages swing about their bottom edge as they move: the one leaving tilts away. */
    public static final ViewPager.PageTransformer RotateDown = (page, position) -> {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(position * 20f);
    };
}
