package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.google.gson.JsonArray;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A live card's target: the live's player screen plays the live, shows its comments and takes new ones. */
@RunWith(BackendRunner.class)
public class LivePlayerTest {

    @Test
    public void theLivePlaysWithItsComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNewPlayActivity.class).putExtra("PARAM_LIVE_ID", 11);
        VideoNewPlayActivity screen = Robolectric.buildActivity(VideoNewPlayActivity.class, intent).setup().get();
        RecyclerView comments = screen.findViewById(R.id.recycler_view);
        StandardGSYVideoPlayer player = screen.findViewById(R.id.video_player);
        LiveBackend.await(() -> comments.getAdapter().getItemCount() >= 1 && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("市民服务热线直播", ((TextView) screen.findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void aSignedInViewerCommentsWithAnEmoticon() throws Exception {
        LiveBackend.signIn("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNewPlayActivity.class).putExtra("PARAM_LIVE_ID", 11);
        VideoNewPlayActivity screen = Robolectric.buildActivity(VideoNewPlayActivity.class, intent).setup().get();
        RecyclerView comments = screen.findViewById(R.id.recycler_view);
        LiveBackend.await(() -> comments.getAdapter().getItemCount() > 0);
        int count = comments.getAdapter().getItemCount();
        screen.findViewById(R.id.comment_btn).performClick();
        EditText input = screen.findViewById(R.id.et_input);
        assertEquals(View.VISIBLE, ((View) input.getParent().getParent()).getVisibility());
        input.setText("说得好[微笑]");
        screen.findViewById(R.id.send_comment_dy).performClick();

        LiveBackend.await(() -> comments.getAdapter().getItemCount() == count + 1);
        assertTrue(ShadowToast.showedToast("评论成功"));  // the footprint's toast may come after it
        JsonArray all = LiveBackend.get("videoa01/Api/getAllLiveComments?news_id=11&page=1&page_size=99").getAsJsonArray("data");
        assertEquals("说得好[微笑]", all.get(all.size() - 1).getAsJsonObject().get("content").getAsString());
        assertEquals("李四", all.get(all.size() - 1).getAsJsonObject().get("username").getAsString());
        UserManager.getInstance().logout();
    }
}
