package com.pelbelio.news.mobile.live_xm.video.ui;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * 视频瀑布流(+): the plate's videos in two columns of landscape cards.
 */
public class WaterFallRectangleFragment extends WaterFallFragment {

    @Override
    protected int cardLayout() {
        return R.layout.live_xm_item_water_fall_rectangle;
    }
}
