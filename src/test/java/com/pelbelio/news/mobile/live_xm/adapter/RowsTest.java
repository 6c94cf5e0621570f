/*
 * Checks three row adapters of the live part on their own, without their screens. list() puts each
 * into a fresh RecyclerView set as the activity's content, and rows are laid out and fetched
 * through LiveBackend.row. LiveListAdapter gets real lives from the backend and a host fragment,
 * and its clicks are read back as a dialog or as started intents. LiveCommentAdapter and
 * AlbunVideoAdapter get data built in the test, so their output depends only on that input.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Live cards share and open their live, comment rows show emoji, album rows mark the playing one. */
@RunWith(BackendRunner.class)
public class RowsTest {

    private static RecyclerView list(AppCompatActivity activity, RecyclerView.Adapter<?> adapter) {
        // Without a layout manager the RecyclerView lays out no rows; setContentView attaches the
        // list so measure and layout reach it.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    @Test
    public void liveCardsShareAndOpenTheirLive() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty Fragment, added without a view, is the adapter's host; commitNow attaches it to
        // the activity at once.
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // The first page of lives, fetched synchronously from the backend; rows 0 and 2 are used
        // below.
        List<LiveDetailsRes> lives = Api.getInstance().service.getLiveList("00000000000000000000000000000000", 1, null).blockingFirst().getData();
        RecyclerView list = list(activity, new LiveListAdapter(lives, host));

        LiveBackend.row(list, 0).findViewById(R.id.share_iv).performClick();
        // Sharing opens a dialog, which must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Row 0 opens the native player with its own id in PARAM_LIVE_ID.
        LiveBackend.row(list, 0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoNewPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(lives.get(0).getId(), player.getIntExtra("PARAM_LIVE_ID", 0));

        // Row 2 opens LiveH5Activity with its h5LiveUrl instead, so the target depends on each
        // live's data.
        LiveBackend.row(list, 2).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(lives.get(2).h5LiveUrl, page.getStringExtra("h5_url"));
    }

    @Test
    public void commentRowsShowTheirEmoji() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveCommentRes.Comment comment = new LiveCommentRes.Comment();
        // The name arrives wrapped in quotes; the row strips them and adds the full-width colon,
        // giving 李四：.
        comment.username = "\"李四\"";
        comment.content = "好新闻[微笑]";
        RecyclerView list = list(activity, new LiveCommentAdapter(Collections.singletonList(comment)));

        TextView text = LiveBackend.row(list, 0).findViewById(R.id.commit_tv);
        // Exactly one ImageSpan stands for the one [微笑] code in the text.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
        assertEquals("李四：", ((TextView) LiveBackend.row(list, 0).findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void albumRowsMarkThePlayingEpisodeAndOfferMore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoItem first = new VideoItem();
        VideoItem playing = new VideoItem();
        playing.setPlaying(true);
        AlbunVideoAdapter adapter = new AlbunVideoAdapter();
        RecyclerView list = list(activity, adapter);
        // Adding two items yields three rows: the two items and a trailing 加载更多 row.
        adapter.addList(Arrays.asList(first, playing), 5);

        assertEquals(3, adapter.getItemCount());
        // The playing item in row 1 gets the _read background and the other item the plain one,
        // checked by the resource each drawable was created from.
        assertEquals(R.drawable.live_img_txt_change_bg_read,
                shadowOf(LiveBackend.row(list, 1).findViewById(R.id.linear_video_bg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.live_img_txt_change_bg,
                shadowOf(LiveBackend.row(list, 0).findViewById(R.id.linear_video_bg).getBackground()).getCreatedFromResId());
        assertEquals("加载更多", ((TextView) LiveBackend.row(list, 2).findViewById(R.id.tv_video_title)).getText().toString());
    }
}
