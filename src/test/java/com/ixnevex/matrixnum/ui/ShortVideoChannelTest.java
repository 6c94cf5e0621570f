/*
 * Mounts the news home, takes its short-video page and waits for ten videos with more than one row
 * laid out. Tapping the second row must start VideoDyItemActivity with indexId 202. The list is
 * then scrolled to its end and a pull-up gesture is fed to the refresh layout. An eleventh item
 * arrives, and tapping it starts the pager with page 2.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.caldavel.fendetra.tmnews.NewsHomeTest;
import com.ixnevex.matrixnum.R;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import io.dcloud.PandoraEntry;

/** The home's short-video channel: the media accounts' short videos; a tap opens the short-video pager at it, on its page. */
@RunWith(BackendRunner.class)
public class ShortVideoChannelTest {

    @Test
    public void theChannelListsTheShortVideosAndATapOpensThePager() throws Exception {
        PandoraEntry home = NewsHomeTest.mountedHome();
        View page = NewsHomeTest.page(home, "短视频").getView();
        RecyclerView list = page.findViewById(R.id.water_recycler);
        // The child count is awaited as well as the item count, because child 1 must be laid out
        // before it can be clicked.
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDyItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(202, opened.getIntExtra("indexId", 0));

        // pulled up at its end, the list adds page 2, whose video opens the pager on page 2
        list.scrollToPosition(9);
        // canScrollVertically(1) turning false means the list has reached its bottom, where the
        // pull-up below can load more.
        BackendRunner.await(() -> !list.canScrollVertically(1));
        View refresh = page.findViewById(R.id.refreshLayout);
        // Down at y 600, then move and up at y 100, all at x 50: a 500-pixel upward drag sent to
        // the refresh layout.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 50, move[1], 0));
        }
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // The holder for position 10 exists only after the scroll has been laid out, so it is
        // awaited before the click.
        BackendRunner.await(() -> list.findViewHolderForAdapterPosition(10) != null);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("page", 0));
    }
}
