/*
 * Plate video list laid out in two staggered vertical columns. Every video is drawn with one card
 * layout, which subclasses choose by overriding cardLayout.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 视频瀑布流: the plate's videos in two columns of upright cards.
 */
public class WaterFallFragment extends VideoListFragment {

    @Override
    protected void register(MultiTypeAdapter adapter) {
        // VideoItemBinder's constructor is protected and lives in another package, so an empty
        // anonymous subclass is the way to build one with this layout.
        adapter.register(VideoItem.class, new VideoItemBinder(cardLayout()) {
        });
    }

    /**
     * Layout of each card; override to change the card shape.
     */
    protected int cardLayout() {
        return R.layout.live_xm_item_water_fall;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        // Two columns that scroll vertically, each item keeping its own height.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }
}
