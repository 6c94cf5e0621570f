/*
 * Binds the live list's cards from the caller's list, which is kept by reference, so the caller
 * must notify after changing it. A full bind loads the cover and station logo, fills the title and
 * counts, wires sharing and opening, and ends in bindState. A bind with any payload runs bindState
 * alone, so a countdown refresh rewrites only the state text without reloading images or resetting
 * listeners.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveListHolder;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.LiveUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;

import java.util.List;
import java.util.Locale;

/**
 * The live list's cards: cover, station, counts and the state, with the time left for a live that
 * has not started (the list's timer updates it through a payload). The share button shares the
 * live; a tap opens it.
 */
public class LiveListNewAdapter extends RecyclerView.Adapter<LiveListHolder> {
    private final Activity activity;
    private final List<LiveDetailsRes> mList;
    private final RequestOptions circle = new RequestOptions().transform(new CropCircleTransformation());

    public LiveListNewAdapter(Activity activity, List<LiveDetailsRes> list) {
        this.activity = activity;
        this.mList = list;
    }

    @NonNull
    @Override
    public LiveListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LiveListHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; any payload at all, whatever it holds, is
        // treated as a state-only refresh.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindState(holder, mList.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LiveListHolder holder, int position) {
        LiveDetailsRes live = mList.get(position);
        // The cover is the first attachment's url, loaded only when there is at least one
        // attachment.
        if (live.getAttchments() != null && !live.getAttchments().isEmpty()) {
            Glide.with(holder.coverImg).load(live.getAttchments().get(0).getUrl()).into(holder.coverImg);
        }
        holder.titleTv.setText(live.getTitle());
        if (live.getStation() != null) {
            Glide.with(holder.sourceCoverImg).load(live.getStation().getLogo()).apply(circle).into(holder.sourceCoverImg);
            holder.sourceTitleTv.setText(live.getStation().getTitle());
        }
        holder.likeCountTv.setText(String.valueOf(live.getCommentable_count()));
        holder.commentAbleCountTv.setText(String.valueOf(live.getCommentable_count()));
        holder.countNumTv.setText(activity.getString(R.string.biz_lieve_xm_live_see_person, live.getOnline_count()));
        holder.image_vr360.setVisibility(live.is_panorama == 1 ? View.VISIBLE : View.GONE);
        holder.shareIV.setOnClickListener(v -> ShareUtil.shareLive(activity, live));
        // A live with a null or empty h5LiveUrl opens in VideoNewPlayActivity by its id; one that
        // has it goes through LiveUtils.startLive.
        holder.itemView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(live.h5LiveUrl)) {
                activity.startActivity(new Intent(activity, VideoNewPlayActivity.class).putExtra("PARAM_LIVE_ID", live.getId()));
            } else {
                LiveUtils.startLive(activity, live);
            }
        });
        bindState(holder, live);
    }

    private void bindState(LiveListHolder holder, LiveDetailsRes live) {
        // liveStatus 0 is a live yet to start: countdown is in milliseconds and is shown as hours,
        // minutes and seconds while positive, and the state1 text once it is zero or less.
        if (live.liveStatus == 0) {
            // Worked example: countdown 3,725,000 ms gives 3725 s, then 3725/3600 = 1, 3725/60%60
            // = 2 and 3725%60 = 5, shown as 01:02:05; hours are not wrapped, so 100 hours shows as
            // 100.
            long seconds = live.countdown / 1000;
            holder.text.setText(live.countdown > 0
                    ? activity.getString(R.string.biz_lieve_xm_live_countdown, String.format(Locale.ROOT,
                    "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                    : activity.getString(R.string.biz_lieve_xm_live_state1));
        } else if (live.liveStatus == 2) {
            // Status 2 shows the state3 text.
            holder.text.setText(R.string.biz_lieve_xm_live_state3);
        } else {
            // Any status other than 0 and 2, unknown values included, shows the state2 text.
            holder.text.setText(R.string.biz_lieve_xm_live_state2);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
