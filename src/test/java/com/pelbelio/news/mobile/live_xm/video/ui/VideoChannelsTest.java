package com.pelbelio.news.mobile.live_xm.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.caldavel.backend.BackendRunner;
import com.caldavel.fendetra.tmnews.NewsHomeTest;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import io.dcloud.PandoraEntry;

/** The home's video channels: the plate's videos with their covers as a list and as two waterfalls; a tap opens the video. */
@RunWith(BackendRunner.class)
public class VideoChannelsTest {

    /** the list of the channel once it shows the plate's two videos (backend.json: plate 1) */
    private static RecyclerView videos(PandoraEntry home, String channel) {
        RecyclerView list = NewsHomeTest.page(home, channel).getView().findViewById(R.id.cd_recycle_view);
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        return list;
    }

    @Test
    public void theVideoChannelListsItsPlateAndATapOpensTheVideo() throws Exception {
        PandoraEntry home = NewsHomeTest.mountedHome();
        RecyclerView list = videos(home, "视频");
        // its cover is the data's picture of the gallery, which the backend's object store serves
        ImageView cover = list.getChildAt(0).findViewById(R.id.image_cover);
        BackendRunner.await(() -> cover.getDrawable() != null);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("video_id", 0));
    }

    @Test
    public void theWaterfallsShowUprightAndLandscapeCardsInTwoColumns() throws Exception {
        PandoraEntry home = NewsHomeTest.mountedHome();
        RecyclerView upright = videos(home, "竖屏");
        assertEquals(2, ((StaggeredGridLayoutManager) upright.getLayoutManager()).getSpanCount());
        View cover = upright.getChildAt(0).findViewById(R.id.image_cover);
        assertTrue(cover.getHeight() > cover.getWidth());

        RecyclerView landscape = videos(home, "横屏");
        assertEquals(2, ((StaggeredGridLayoutManager) landscape.getLayoutManager()).getSpanCount());
        cover = landscape.getChildAt(1).findViewById(R.id.image_cover);
        assertTrue(cover.getHeight() < cover.getWidth());
    }
}
