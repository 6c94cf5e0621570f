/*
 * Runs four independent checks of shared helpers. It checks the title bar height set by
 * CommonUtils.initTitleBar and CommonUtils.toLogin for a guest. It checks that
 * VideoUtils.closeAudio stops MusicPlayer, and that the Authorization header from
 * ServerConfig.getHeader matches its digest.
 */
package com.pelbelio.news.mobile.live_xm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.tvlive2.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/** Title bars, the login route, closing the background audio, the TV pages' header. */
@RunWith(BackendRunner.class)
public class HelpersTest {

    @Test
    public void titleBarTakesTheStatusBarAndFortyEightDp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View bar = new View(activity);
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(bar, -1, 10);
        CommonUtils.initTitleBar(activity, bar);
        // The status bar height is cast to int before 48 dp is added; for a 25 px status bar and
        // dip2px giving 48, the bar must be 73 px.
        assertEquals((int) CommonUtils.getStatusBarHeight(activity) + CommonUtils.dip2px(activity, 48), bar.getLayoutParams().height);
    }

    @Test
    public void toLoginOpensTheNativeLoginScreenForAGuest() {
        UserManager.getInstance().logout();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // For a guest, toLogin returns null and starts the login screen; resolving that intent
        // must land on the SDK's LoginActivity class.
        assertNull(CommonUtils.toLogin(activity));
        Intent login = shadowOf(activity).getNextStartedActivity();
        ResolveInfo target = activity.getPackageManager().resolveActivity(login, 0);
        assertEquals("com.bralabex.sdk.LoginActivity", target.activityInfo.name);
    }

    @Test
    public void closeAudioPausesThePlayer() throws Exception {
        String url = "http://127.0.0.1/audio/22.mp3";
        // A 60 000 ms media entry for the URL lets the shadow player prepare it; idling the main
        // looper lets playback start before isPlaying is checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MusicPlayer.getInstance().play(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        // closeAudio takes no arguments and acts on the MusicPlayer singleton that play used.
        VideoUtils.closeAudio();
        assertFalse(MusicPlayer.getInstance().isPlaying());
    }

    @Test
    public void tvHeaderSignsTheTime() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, String> header = ServerConfig.getHeader(activity);
        // The header is split at "_"; the first part must equal parseStrToMd5L32 of
        // AUTHORIZATION_KEY followed by the second part.
        String[] parts = header.get("Authorization").split("_");
        assertEquals(VideoUtils.parseStrToMd5L32(ServerConfig.AUTHORIZATION_KEY + parts[1]), parts[0]);
    }
}
