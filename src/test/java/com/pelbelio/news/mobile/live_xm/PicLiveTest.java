/*
 * Hosts PicLiveFragment for live 11 in a plain activity and drives its 30-second polling with
 * Robolectric's main-looper clock. feed() opens the fragment and waits for at least two posts;
 * post() adds one post through the Api service and blocks for the answer. The first test checks
 * that a poll after 31 s picks the new post up. The second pauses the page while a poll is in
 * flight and checks that nothing new appears until the page resumes.
 */
package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/** The image-text live feed loads the live's posts and polls for new ones every 30 s. */
@RunWith(BackendRunner.class)
public class PicLiveTest {

    private static RecyclerView feed(ActivityController<AppCompatActivity> page) {
        Bundle args = new Bundle();
        args.putInt("liveId", 11);
        Fragment fragment = LiveListTest.open(page, PicLiveFragment.class.getName(), args);
        // The cast holds only because the fragment's root view is the RecyclerView itself.
        RecyclerView feed = (RecyclerView) fragment.getView();
        LiveBackend.await(() -> feed.getAdapter().getItemCount() >= 2);
        return feed;
    }

    private static void post() {
        ImageRequest post = new ImageRequest();
        post.liveId = 11;
        post.memberId = "1001";
        post.userName = "记者小王";
        ImageRequest.Content text = new ImageRequest.Content();
        text.type = 1;
        text.contentStr = Collections.singletonList("最新进展");
        post.contentList = Collections.singletonList(text);
        // blockingFirst makes the post exist on the backend before the clock is moved.
        Api.getInstance().service.sendLiveImage(post).blockingFirst();
    }

    @Test
    public void loadsThePostsAndPollsForNewOnes() throws Exception {
        RecyclerView feed = feed(Robolectric.buildActivity(AppCompatActivity.class).setup());
        int count = feed.getAdapter().getItemCount();
        post();
        // Moving the clock 31 s passes one 30-second interval, so the next poll runs and fetches
        // the new post.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LiveBackend.await(() -> feed.getAdapter().getItemCount() == count + 1);
    }

    @Test
    public void aPageLeftWhileAPollIsOnItsWayPollsAgainOnlyWhenItComesBack() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        RecyclerView feed = feed(page);
        int count = feed.getAdapter().getItemCount();
        // Exactly 30 s fires a poll, whose answer is still on its way when the page pauses.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        page.pause();
        // The never-true condition only spends its 1000 ms, letting that poll's answer arrive
        // while the page is paused.
        BackendRunner.waitFor(() -> false, 1000);
        post();
        // Another 31 s while paused would fire the next poll if polling kept running.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // waitFor returning false over a second shows the list unchanged, so no poll ran while the
        // page was paused.
        assertFalse(BackendRunner.waitFor(() -> feed.getAdapter().getItemCount() != count, 1000));
        page.resume();
        // After resuming, one more second of clock is enough for the page to poll again and load
        // the post.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveBackend.await(() -> feed.getAdapter().getItemCount() == count + 1);
    }
}
