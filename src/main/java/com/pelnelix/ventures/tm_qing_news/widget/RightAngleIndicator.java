package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A square-cornered bar under the selected channel: the tab strip's line without rounded ends.
 */
public class RightAngleIndicator extends LinePagerIndicator {

    public RightAngleIndicator(Context context) {
        super(context);
        setRoundRadius(0);
    }
}
