/*
 * Calls each StartVideoDetailUtil launcher from a plain Activity, then opens the screen that call
 * started and waits for backend data. Every launch goes through open, which takes the next intent
 * started by `from` and checks its class. It then creates and shows that screen from the same
 * intent. Audio URLs are registered with ShadowMediaPlayer first, so MusicPlayer can play them.
 * The floating-player test quits the player after the detail screen has started it.
 */
package com.pelbelio.news.mobile.live_xm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItem2Activity;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;
import com.pelnelix.ventures.devkit.DevkitBackend;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixnevex.fc.android.elive.ui.LiveRoomActivity;
import com.ixnevex.fc.musicplayer.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.Consumer;

/** Each StartVideoDetailUtil method opens its screen with the backend's data; quitFloat closes the floating player; a video's detail shares it. */
@RunWith(BackendRunner.class)
public class StartVideoDetailTest {
    /**
     * JUnit makes a new instance for each test, so each test launches from its own activity and
     * starts with no leftover intents.
     */
    private final Activity from = Robolectric.setupActivity(Activity.class);

    /** the screen the call started, of the given class, created and shown */
    private <T extends Activity> T open(Consumer<Activity> start, Class<T> screen) {
        start.accept(from);
        // getNextStartedActivity consumes the intent, so each open reads the launch made by its
        // own start call; if nothing was started, intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the component's class name is compared, so the launcher must build an explicit
        // intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        // String.valueOf turns the CharSequence, which may be styled text, into a plain string for
        // equality checks.
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    private static int count(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void videoDetailPlaysTheVideoWithItsRelatedOnesUntilTheFloatingPlayerQuits() {
        VideoPlayDetailActivity screen = open(c -> StartVideoDetailUtil.startVideoActivity(c, 101), VideoPlayDetailActivity.class);
        // Video 101 has one related item; its title and "评论(2)" come from the backend, and its
        // player is already playing.
        BackendRunner.await(() -> count(screen, R.id.recycler_view) == 1);
        assertEquals("春耕一线", text(screen, R.id.video_title));
        assertEquals("评论(2)", text(screen, R.id.comment_btn));
        StandardGSYVideoPlayer player = screen.findViewById(R.id.video_player);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // quitFloat is static, yet it stops the player this detail screen shows.
        StartVideoDetailUtil.quitFloat();
        assertNotEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void theVideoDetailSharesTheVideo() {
        VideoPlayDetailActivity screen = open(c -> StartVideoDetailUtil.startVideoActivity(c, 21), VideoPlayDetailActivity.class);
        BackendRunner.await(() -> "城市早新闻".equals(text(screen, R.id.video_title)));
        // The share button opens a dialog, which is the latest one once it shows.
        screen.findViewById(R.id.title_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void audioScreensShowTheAlbumAndTheAudioAndPlayIt() {
        for (String audio : new String[] {"a201", "a202"}) {
            // Both episodes are registered at the server's "/app-media/" path, so whichever one a
            // screen plays can be prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DevkitBackend.server() + "/app-media/" + audio + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        // Album 301 lists 3 items under "草原之声", showing "第一集 山歌" while playback starts.
        AudioPlayActivity album = open(c -> StartVideoDetailUtil.startAudioActivity(c, 301), AudioPlayActivity.class);
        BackendRunner.await(() -> count(album, R.id.recycler_view) == 3 && "草原之声".equals(text(album, R.id.tv_title)));
        assertEquals("第一集 山歌", text(album, R.id.video_title));
        BackendRunner.await(() -> MusicPlayer.getInstance().isPlaying());
        // Pausing here means the isPlaying wait below is satisfied only by the details screen's
        // own playback.
        MusicPlayer.getInstance().pause();

        AudioDetailsActivity audio = open(c -> StartVideoDetailUtil.startAudioDetailsActivity(c, 202), AudioDetailsActivity.class);
        BackendRunner.await(() -> count(audio, R.id.recycler_view) == 2 && MusicPlayer.getInstance().isPlaying());
        // Audio 202 lists 2 items and shows "第二集 渔歌".
        assertEquals("第二集 渔歌", text(audio, R.id.video_title));
    }

    @Test
    public void shortVideoPagersOpenAtTheGivenVideo() {
        // all media accounts' short videos (account 0), from the store that their lists show
        ViewPager matrix = open(c -> StartVideoDetailUtil.startDyActivity(c, 202, 1, 0, 0, 1), VideoDyItemActivity.class).findViewById(R.id.dy_pager);
        // With these arguments the pager holds 10 videos and opens at index 1.
        BackendRunner.await(() -> matrix.getAdapter().getCount() == 10);
        assertEquals(1, matrix.getCurrentItem());
        // an account's 短片 tab opens its own: the pager plays it
        VideoDyItemActivity account = open(c -> StartVideoDetailUtil.startDyActivity(c, 202, 9, 1, 3, 1), VideoDyItemActivity.class);
        ViewPager own = account.findViewById(R.id.dy_pager);
        // A view tagged 0 appears once the first page is built; the title and player are read only
        // then.
        BackendRunner.await(() -> own.getAdapter().getCount() == 1 && own.findViewWithTag(0) != null);
        assertEquals("街拍", text(account, R.id.video_title));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, ((StandardGSYVideoPlayer) account.findViewById(R.id.video_player)).getCurrentState());

        // startSmallVideo also opens VideoDyItemActivity, here with a single page.
        ViewPager plate = open(c -> StartVideoDetailUtil.startSmallVideo(c, 103, 2), VideoDyItemActivity.class).findViewById(R.id.dy_pager);
        BackendRunner.await(() -> plate.getAdapter().getCount() == 1);

        // The ids are passed in; three ids give three pages, and index 1 (video 101) is current.
        ViewPager given = open(c -> StartVideoDetailUtil.startDy2Activity(c, 1, new int[] {103, 101, 102}, 1), VideoDyItem2Activity.class).findViewById(R.id.dy_pager);
        BackendRunner.await(() -> given.getAdapter().getCount() == 3);
        assertEquals(1, given.getCurrentItem());
    }

    @Test
    public void livePagesShowTheLive() {
        // Live 12 opens LiveH5Activity, whose WebView loads the server's "/live/12.html"; the test
        // waits for any load before checking which one.
        LiveH5Activity page = open(c -> StartVideoDetailUtil.startPortraitLiveActivity(c, 12), LiveH5Activity.class);
        WebView web = page.findViewById(R.id.web_view);
        BackendRunner.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("新年音乐会", text(page, R.id.tv_title));
        assertEquals(DevkitBackend.server() + "/live/12.html", shadowOf(web).getLastLoadedUrl());

        // Live room ids are long, and the room's title view comes from the SDK's R class.
        LiveRoomActivity room = open(c -> StartVideoDetailUtil.startLiveRoomActivity(c, 9001L), LiveRoomActivity.class);
        BackendRunner.await(() -> "乡村振兴访谈".equals(text(room, com.ixnevex.fc.android.sdk.core.R.id.elive_title)));
    }
}
