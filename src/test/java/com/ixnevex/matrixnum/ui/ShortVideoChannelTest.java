package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.caldavel.fendetra.tmnews.NewsHomeTest;
import com.ixnevex.matrixnum.R;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import io.dcloud.PandoraEntry;

/** The home's short-video channel: the media accounts' short videos; a tap opens the short-video pager at it. */
@RunWith(BackendRunner.class)
public class ShortVideoChannelTest {

    @Test
    public void theChannelListsTheShortVideosAndATapOpensThePager() throws Exception {
        PandoraEntry home = NewsHomeTest.mountedHome();
        RecyclerView list = NewsHomeTest.page(home, "短视频").getView().findViewById(R.id.water_recycler);
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDyItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(202, opened.getIntExtra("indexId", 0));
    }
}
