/*
 * Shows live broadcasts as cards with a cover, title, station logo and name, counts, a state label
 * and an optional 360° badge, and sets up each card's actions. Tapping the card opens either the
 * native player or the H5 live page. The share icon shares a web page and records the share, and
 * the badge opens the panorama preview. The activity is taken from the fragment in the constructor
 * and reused by every click handler and Glide call that needs it.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveListHolder;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.LiveUtils;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.elive.utils.Utils;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.xw.vrlibrary.manager.VR360ConfigBundle;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListHolder> {
    private RequestOptions optionsRounded;

    private List<LiveDetailsRes> mList;
    private Activity activity;
    /**
     * Crops the station logo into a circle.
     */
    private RequestOptions options = new RequestOptions()
            .transform(new CropCircleTransformation());
    private Fragment fragment;

    /**
     * fragment.getActivity() is read only once here, so the adapter must be created while the
     * fragment is attached to its activity.
     */
    public LiveListAdapter(List<LiveDetailsRes> list,Fragment fragment) {
        this.mList = list;
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        // The 5dp radius is converted to pixels and applied only to the cover's top corners.
        RoundedCornersTransform2 transform2 = new RoundedCornersTransform2(activity, CommonUtils.dip2px(activity, 5), RoundedCornersTransform2.CornerType.TOP);
        optionsRounded = new RequestOptions().transform(transform2);
    }

    @NonNull
    @Override
    public LiveListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_item_layout, parent, false);
        LiveListHolder holder = new LiveListHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull LiveListHolder holder, int position) {
        LiveDetailsRes live = mList.get(position);
        // Any exception in this block skips its remaining steps for this row. A null or empty
        // attachment list loads no cover. The click and panorama setup below still run.
        try {
            // The first attachment supplies the cover. With no attachments Glide receives null,
            // which clears any image left from a recycled row.
            Glide.with(holder.coverImg).load(live.getAttchments() != null && !live.getAttchments().isEmpty() ? ((Live.AttchmentsBean) live.getAttchments().get(0)).getUrl() : null).apply(optionsRounded).into(holder.coverImg);
            holder.titleTv.setText(live.getTitle());
            if (live.getStation() != null) {//站点
                Glide.with(activity).load(live.getStation().getLogo()).apply(options).into(holder.sourceCoverImg);
                holder.sourceTitleTv.setText(live.getStation().getTitle());
            }
            holder.likeCountTv.setText("" + live.getCommentable_count());
            holder.commentAbleCountTv.setText("" + live.getCommentable_count());
            // The online count is inserted as the argument of a formatted string resource.
            holder.countNumTv.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_live_see_person),live.getOnline_count()));
            holder.shareIV.setOnClickListener(view -> {
                // Share fields are read when the icon is tapped, from the live captured for this
                // bind: the summary becomes the description, and the first attachment's URL
                // becomes the image only when it is non-empty.
                String desc = live.getSummary();
                String imgUrl = null;
                if (live.getAttchments() != null && live.getAttchments().size() > 0) {
                    Live.AttchmentsBean bean = (Live.AttchmentsBean) live.getAttchments().get(0);
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        imgUrl = bean.getUrl();
                    }
                }
                WebPageObject obj = WebPageObject.obtain(live.getTitle(), live.shareUrl, imgUrl, desc);
                ShareX.with(activity)
                        .onCancel(scene -> {

                        })
                        .onError((scene, error) -> {

                        }).onSucceed(scene -> {
                    LogUtils.d("info", "===分享成功==");
                    try {
                        Utils.addForward(activity, live.getId());
                    } catch (Exception | NoClassDefFoundError | NoSuchMethodError e1) {
                        e1.printStackTrace();
                    }
                    GSEventManager.getInstance(activity).trackShare(scene, live.getId(), live.getTitle(), live.shareUrl);
                    StatisticsManager.shareInfo(CommonUtils.getUserMobile(), String.valueOf(live.getId()), live.getTitle(), ShareUtil.getStatisticsShareType(scene), 2);
                }).shareWebPage(obj);
            });
            // States 0, 1 and 2 each get their own label; any other value shows the same label as
            // state 1.
            if (live.liveStatus == 0) {
                holder.text.setText(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_live_state1));
            } else if (live.liveStatus == 1) {
                holder.text.setText(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_live_state2));
            } else if (live.liveStatus == 2) {
                holder.text.setText(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_live_state3));
            } else {
                holder.text.setText(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_live_state2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This sits outside the try block, so every bound row gets a click handler and panorama
        // setup even if setting its texts failed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty h5LiveUrl opens the native player, started through the fragment with
                // the live id; otherwise LiveUtils.startLive handles the row.
                if(TextUtils.isEmpty(live.h5LiveUrl)){
                    Intent intent = new Intent(activity, VideoNewPlayActivity.class);
                    intent.putExtra("PARAM_LIVE_ID", live.getId());
                    fragment.startActivity(intent);
                }else {
                    LiveUtils.startLive(activity,live);
                }
            }
        });

        // is_panorama must be exactly 1 to show the badge; visibility is set on every bind because
        // holders are recycled.
        if (live.is_panorama == 1) {//是否开通全景
            holder.image_vr360.setVisibility(View.VISIBLE);
        } else {
            holder.image_vr360.setVisibility(View.GONE);
        }

        holder.image_vr360.setOnClickListener(v -> {
            // The 360° viewer opens only when previewUrl is non-empty; otherwise a toast reports
            // that the URL is empty.
            if (!TextUtils.isEmpty(live.previewUrl)) {
                VR360ConfigBundle.newInstance()
                        .setFilePath(live.previewUrl)
                        .startEmbeddedActivity(activity);
            } else {
                ToastUtil.showToast(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_video_url_empty));
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }
}
