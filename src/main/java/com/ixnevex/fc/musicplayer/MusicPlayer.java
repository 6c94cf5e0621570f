package com.ixnevex.fc.musicplayer;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

/**
 * The app's background audio player, shared by the audio pages. Its floating control is the view
 * tagged FLOATING_TAG in a page's window.
 */
public class MusicPlayer {
    public static final String FLOATING_TAG = "music_player_floating";

    private static MusicPlayer sInstance;

    private final MediaPlayer player = new MediaPlayer();

    private MusicPlayer() {
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(MediaPlayer::start);
    }

    public static boolean isInitialize() {
        return sInstance != null;
    }

    public static synchronized MusicPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new MusicPlayer();
        }
        return sInstance;
    }

    /**
     * Plays the audio at the URL from its start, replacing what was playing.
     */
    public void play(String url) throws IOException {
        player.reset();
        player.setDataSource(url);
        player.prepareAsync();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Hides the floating control on a page that shows its own audio controls.
     */
    public void hideFloatingView(Activity activity) {
        View floating = activity.getWindow().getDecorView().findViewWithTag(FLOATING_TAG);
        if (floating != null) {
            floating.setVisibility(View.GONE);
        }
    }
}
