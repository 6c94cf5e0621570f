/*
 * Plays one item's audio at a time through one shared MediaPlayer. playItemAudio first stops
 * whatever is playing. If the same item was tapped again it ends there; otherwise it starts
 * preparing the new item's audio URL. stop releases the player and clears the playing item's flag,
 * and it also runs when playback completes or fails.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.io.IOException;

/**
 * Reads text items aloud from their audio: one item at a time; the playing item's tap stops it.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private MediaPlayer player;
    private Information playing;

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void playItemAudio(Information item, Context context) {
        // This is checked before stop, because stop clears playing.
        boolean same = item == playing;
        stop();
        if (same) return;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnCompletionListener(mp -> stop());
        try {
            player.setDataSource(item.contentAudioUrl);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            // The item is marked as playing once preparation is under way; the player starts
            // itself when it is prepared.
            playing = item;
            item.isPlaying = true;
        } catch (IOException | IllegalArgumentException e) {
            stop();
            ToastUtils.showToast(context, "音频无法播放");
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playing != null) {
            playing.isPlaying = false;
            playing = null;
        }
    }
}
