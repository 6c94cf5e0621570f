/*
 * Base row for news lists that may show a live room's state. The constructor finds the optional
 * live_state and live_down_time views and reads the app config once per holder. The caller sets
 * moduleInfo and then calls setLive, which gets a state text from UIUtils using the start and end
 * times and shows it in a badge coloured by state. Only in the not-yet-started state does setLive
 * show the countdown view with the remaining time; in any other state that view is hidden.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;

/**
 * A row that may show a live room: its state badge (live_state) and the time until it starts
 * (live_down_time); the app config for the row's style.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public LiveModuleInfo moduleInfo;
    public TextView liveState;
    public AppConfig.Config config;
    private final TextView liveDownTime;

    public BaseViewHolder(View itemView) {
        super(itemView);
        liveState = itemView.findViewById(R.id.live_state);
        liveDownTime = itemView.findViewById(R.id.live_down_time);
        config = AppConfiger.getInstance().getConfig(itemView.getContext());
    }

    /**
     * The badge of moduleInfo's state: the theme colour while live, red before, grey after.
     */
    public void setLive() {
        // Rows whose layout has no badge, or that have no live info, are left untouched, and that
        // includes their countdown view.
        if (liveState == null || moduleInfo == null) return;
        String state = UIUtils.getLiveState(itemView.getContext(), moduleInfo.startTime, moduleInfo.endTime);
        liveState.setText(state);
        liveState.setVisibility(View.VISIBLE);
        int color;
        // States are told apart by comparing the text with the localised strings, so this depends
        // on UIUtils returning exactly those resource texts.
        if (state.equals(itemView.getContext().getString(R.string.tm_qing_news_live_state_now))) {
            color = ServerConfig.getThemeColor(itemView.getContext());
        } else if (state.equals(itemView.getContext().getString(R.string.tm_qing_news_live_state_before))) {
            color = Color.parseColor("#F65656");
        } else {
            color = Color.GRAY;
        }
        ((GradientDrawable) liveState.getBackground().mutate()).setColor(color);
        boolean before = state.equals(itemView.getContext().getString(R.string.tm_qing_news_live_state_before));
        setLiveDownViewState(before);
        if (before && liveDownTime != null) {
            liveDownTime.setText(UIUtils.getRemainingTime(moduleInfo.startTime, itemView.getContext()));
        }
    }

    /**
     * Does nothing when the layout has no countdown view.
     */
    public void setLiveDownViewState(boolean show) {
        if (liveDownTime != null) {
            liveDownTime.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
