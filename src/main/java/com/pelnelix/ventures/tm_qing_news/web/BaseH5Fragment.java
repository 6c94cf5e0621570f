package com.pelnelix.ventures.tm_qing_news.web;

import androidx.fragment.app.Fragment;

/**
 * A web page inside a screen: what the screen asks of it for share, favourite and the back key.
 */
public abstract class BaseH5Fragment extends Fragment {

    public abstract String getShareLoadUrl();

    public abstract void trackShareStatistics(int channelId, String infoId, String title);

    public abstract void handleShareCallback();

    public abstract void handleStar();

    /**
     * Goes back in the page's history; false when there is none.
     */
    public abstract boolean webCanBack();

    public abstract void onReStart();

    public abstract boolean onKeyBack();

    /**
     * How far the page was read, 0 to 1.
     */
    public abstract float getPercent();

    public abstract boolean canReprint();
}
