/*
 * Rotating loading mark for the list player: start plays the loading animation, and stop clears
 * it.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelnelix.ventures.tm_qing_news.R;

/**
 * The list player's loading mark: turns while the video loads.
 */
public class PlayerLoadingView extends AppCompatImageView {

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A fresh animation is loaded on each call, so a second start restarts it from the
        // beginning.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tm_qing_news_matrix_loading_animation));
    }

    public void stop() {
        clearAnimation();
    }
}
