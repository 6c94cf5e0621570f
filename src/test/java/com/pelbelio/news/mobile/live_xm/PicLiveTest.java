package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;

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

import java.time.Duration;
import java.util.Collections;

/** The image-text live feed loads the live's posts and polls for new ones every 30 s. */
@RunWith(BackendRunner.class)
public class PicLiveTest {

    @Test
    public void loadsThePostsAndPollsForNewOnes() throws Exception {
        Bundle args = new Bundle();
        args.putInt("liveId", 11);
        Fragment fragment = LiveListTest.open(Robolectric.buildActivity(AppCompatActivity.class).setup(),
                PicLiveFragment.class.getName(), args);
        RecyclerView feed = (RecyclerView) fragment.getView();
        LiveBackend.await(() -> feed.getAdapter().getItemCount() >= 2);
        int count = feed.getAdapter().getItemCount();

        ImageRequest post = new ImageRequest();
        post.liveId = 11;
        post.memberId = "1001";
        post.userName = "记者小王";
        ImageRequest.Content text = new ImageRequest.Content();
        text.type = 1;
        text.contentStr = Collections.singletonList("最新进展");
        post.contentList = Collections.singletonList(text);
        Api.getInstance().service.sendLiveImage(post).blockingFirst();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LiveBackend.await(() -> feed.getAdapter().getItemCount() == count + 1);
    }
}
