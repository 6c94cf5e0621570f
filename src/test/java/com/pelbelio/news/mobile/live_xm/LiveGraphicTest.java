package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.app.Gallery;
import com.caldavel.backend.BackendRunner;
import com.google.gson.JsonArray;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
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

/**
 * Image-text live: the host's screen lists the channel's posts under their authors, newest first (the
 * screen loads the first page only), deletes the host's own and publishes.
 */
@RunWith(BackendRunner.class)
public class LiveGraphicTest {

    private static final String POSTS = "videoa01/api/imageTextList?channel_id=00000000000000000000000000000000&it_id=0";

    @Test
    public void theHostDeletesAPost() throws Exception {
        LiveBackend.signIn("1001");
        LiveGraphicActivity screen = Robolectric.buildActivity(LiveGraphicActivity.class).setup().get();
        RecyclerView posts = screen.findViewById(R.id.recycler_view);
        LiveBackend.await(() -> posts.getAdapter().getItemCount() >= 3);
        int count = posts.getAdapter().getItemCount();
        // the data's third post, after those published since
        View post = LiveBackend.row(posts, count - 3);
        assertEquals("音乐会即将开始", ((TextView) post.findViewById(R.id.graphic_text)).getText().toString());
        assertEquals("主持人", ((TextView) post.findViewById(R.id.graphic_author)).getText().toString());

        post.findViewById(R.id.graphic_delete).performClick();
        LiveBackend.await(() -> posts.getAdapter().getItemCount() == count - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(count - 1, LiveBackend.get(POSTS).getAsJsonObject("data").getAsJsonArray("list").size());
        UserManager.getInstance().logout();
    }

    @Test
    public void theHostPublishesATextWithAPicture() throws Exception {
        LiveBackend.signIn("1001");
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        BackendRunner.await(devkit::isGetConfigSucceed);
        LiveGraphicActivity screen = Robolectric.buildActivity(LiveGraphicActivity.class).setup().get();
        RecyclerView posts = screen.findViewById(R.id.recycler_view);
        LiveBackend.await(() -> posts.getAdapter().getItemCount() > 0);
        // the host's live, which the posts go into, comes with the screen's second answer
        LiveBackend.await(() -> (int) ReflectionHelpers.getField(screen, "liveId") != 0);
        int count = posts.getAdapter().getItemCount();
        Gallery.register();
        screen.findViewById(R.id.graphic_pick).performClick();
        Gallery.pick(screen, 0);
        ((EditText) screen.findViewById(R.id.graphic_input)).setText("热线现场");
        screen.findViewById(R.id.graphic_send).performClick();

        LiveBackend.await(() -> posts.getAdapter().getItemCount() == count + 1);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        View post = LiveBackend.row(posts, 0);
        assertEquals("热线现场", ((TextView) post.findViewById(R.id.graphic_text)).getText().toString());
        assertEquals("张三", ((TextView) post.findViewById(R.id.graphic_author)).getText().toString());
        JsonArray content = LiveBackend.get(POSTS).getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().getAsJsonArray("content");
        assertArrayEquals(Files.readAllBytes(Paths.get("examples/gallery/blue.png")), UploadFileTest.fetch(content.get(1)
                .getAsJsonObject().getAsJsonArray("content").get(0).getAsString()));
        UserManager.getInstance().logout();
    }
}
