/*
 * Exercises LiveGraphicActivity against the backend for a host signed in as user 1001. The first
 * test seeds nine posts through the Api service, lets the first page of 10 load, then fakes a
 * finger drag on the refresh layout to load the older page, deletes one post from its row and
 * checks the backend's second page. The second test waits for the screen to learn the host's live
 * id, picks the gallery's first image, sends it with a text and compares the uploaded bytes with
 * the example file. Each test signs out at the end because UserManager's user is shared across
 * tests.
 */
package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.app.Gallery;
import com.caldavel.backend.BackendRunner;
import com.google.gson.JsonArray;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.UploadFileTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * Image-text live: the host's screen lists the channel's posts under their authors, newest first, a page
 * at a time as the list's end is pulled; deletes the host's own and publishes.
 */
@RunWith(BackendRunner.class)
public class LiveGraphicTest {

    /**
     * Tests append &page=2 to this query to read the second page straight from the backend.
     */
    private static final String POSTS = "videoa01/api/imageTextList?channel_id=00000000000000000000000000000000&it_id=0";

    @Test
    public void theListsEndLoadsTheOldestPostsAndTheHostDeletesOne() throws Exception {
        LiveBackend.signIn("1001");
        for (int i = 0; i < 9; i++) {  // 12 posts or more: two pages
            ImageRequest request = new ImageRequest();
            request.memberId = "1001";
            request.liveId = 11;
            request.contentList = Collections.singletonList(new ImageRequest.Content());
            request.contentList.get(0).type = 1;
            request.contentList.get(0).contentStr = Collections.singletonList("快讯" + i);
            // blockingFirst waits for the send's answer, so all nine posts exist before the screen
            // asks for page 1; code 200 marks a successful send.
            assertEquals(200, Api.getInstance().service.sendLiveImage(request).blockingFirst().code);
        }
        LiveGraphicActivity screen = Robolectric.buildActivity(LiveGraphicActivity.class).setup().get();
        RecyclerView posts = screen.findViewById(R.id.recycler_view);
        // A page is 10 rows here; with the 9 new posts on top, the data file's posts spill onto
        // page 2.
        LiveBackend.await(() -> posts.getAdapter().getItemCount() == 10);
        LiveBackend.row(posts, 9);  // the list's end shows
        View refresh = screen.findViewById(R.id.refreshLayout);
        // All three events share one downTime and eventTime; only the action and the y coordinate
        // change.
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and moves to y 100, a 300-pixel upward drag at the list's
        // end, then lifts at the same point.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, touch[0], 100, touch[1], 0));  // a finger pulls the end up
        }
        LiveBackend.await(() -> posts.getAdapter().getItemCount() > 10);
        // count is the whole list after page 2 has been appended, so the last rows are the oldest
        // posts.
        int count = posts.getAdapter().getItemCount();
        // The data file's oldest post sits at the very end of the appended list.
        assertEquals("热线开通，欢迎来电", ((TextView) LiveBackend.row(posts, count - 1).findViewById(R.id.graphic_text)).getText().toString());
        // the data's third post, after those published since
        View post = LiveBackend.row(posts, count - 3);
        assertEquals("音乐会即将开始", ((TextView) post.findViewById(R.id.graphic_text)).getText().toString());
        // The data's post shows its own author name, not the signed-in user's.
        assertEquals("主持人", ((TextView) post.findViewById(R.id.graphic_author)).getText().toString());

        post.findViewById(R.id.graphic_delete).performClick();
        LiveBackend.await(() -> posts.getAdapter().getItemCount() == 10);  // page 1 again
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After one delete, the backend's page 2 holds count minus the 10 rows of page 1 minus the
        // deleted post: with count 13, for example, 13 - 11 = 2.
        assertEquals(count - 11, LiveBackend.get(POSTS + "&page=2").getAsJsonObject("data").getAsJsonArray("list").size());
        UserManager.getInstance().logout();
    }

    @Test
    public void theHostPublishesATextWithAPicture() throws Exception {
        LiveBackend.signIn("1001");
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        // The screen is built only once the devkit reports its config fetched.
        BackendRunner.await(devkit::isGetConfigSucceed);
        LiveGraphicActivity screen = Robolectric.buildActivity(LiveGraphicActivity.class).setup().get();
        RecyclerView posts = screen.findViewById(R.id.recycler_view);
        LiveBackend.await(() -> posts.getAdapter().getItemCount() > 0);
        // the host's live, which the posts go into, comes with the screen's second answer
        LiveBackend.await(() -> (int) ReflectionHelpers.getField(screen, "liveId") != 0);
        // Registering comes before the click so that the picker request the click makes can be
        // answered by pick(screen, 0), the first image.
        Gallery.register();
        screen.findViewById(R.id.graphic_pick).performClick();
        Gallery.pick(screen, 0);
        ((EditText) screen.findViewById(R.id.graphic_input)).setText("热线现场");
        screen.findViewById(R.id.graphic_send).performClick();

        // The newest post is listed first and arrives asynchronously, so row 0's text is polled
        // until it shows the sent text.
        LiveBackend.await(() -> "热线现场".equals(((TextView) LiveBackend.row(posts, 0).findViewById(R.id.graphic_text)).getText().toString()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        View post = LiveBackend.row(posts, 0);
        assertEquals("张三", ((TextView) post.findViewById(R.id.graphic_author)).getText().toString());
        // The backend's newest post holds a content array whose entry 1 is the picture; that
        // entry's own content list gives the uploaded file's address.
        JsonArray content = LiveBackend.get(POSTS).getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().getAsJsonArray("content");
        // UploadFileTest.fetch reads the file back from that address, and its bytes must equal the
        // example image byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("examples/gallery/blue.png")), UploadFileTest.fetch(content.get(1)
                .getAsJsonObject().getAsJsonArray("content").get(0).getAsString()));
        UserManager.getInstance().logout();
    }
}
