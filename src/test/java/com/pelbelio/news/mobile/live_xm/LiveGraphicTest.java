package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Image-text live: the host's screen lists the channel's posts, and a deleted post is gone for good. */
@RunWith(BackendRunner.class)
public class LiveGraphicTest {

    @Test
    public void theHostDeletesAPost() throws Exception {
        LiveBackend.signIn("1001");
        LiveGraphicActivity screen = Robolectric.buildActivity(LiveGraphicActivity.class).setup().get();
        RecyclerView posts = screen.findViewById(R.id.recycler_view);
        LiveBackend.await(() -> posts.getAdapter().getItemCount() >= 3);
        int count = posts.getAdapter().getItemCount();
        View post = LiveBackend.row(posts, 2);
        assertEquals("音乐会即将开始", ((TextView) post.findViewById(R.id.graphic_text)).getText().toString());

        post.findViewById(R.id.graphic_delete).performClick();
        LiveBackend.await(() -> posts.getAdapter().getItemCount() == count - 1);
        assertEquals(count - 1, LiveBackend.get("videoa01/api/imageTextList?channel_id=00000000000000000000000000000000&it_id=0")
                .getAsJsonObject("data").getAsJsonArray("list").size());
        UserManager.getInstance().logout();
    }
}
