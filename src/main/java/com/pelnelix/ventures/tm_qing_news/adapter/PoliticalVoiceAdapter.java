/*
 * Shows a vertical list of Information entries. Each row has a rounded head image, a title, an
 * intro, up to two theme shortcut tiles and a nested list of that entry's themeInfos. Data enters
 * only through addList, which replaces the list on page 1 and appends on any other page, then
 * rebinds every row. Each holder keeps the entry it last bound in its information field. The click
 * listeners, created once in the holder constructor, read that field at click time, so a row must
 * be bound before it can be clicked.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeClas;

import java.util.ArrayList;
import java.util.List;

public class PoliticalVoiceAdapter extends RecyclerView.Adapter<PoliticalVoiceAdapter.PoliticalVoiceViewHolder> {

    /**
     * Backing list, changed only by addList; onBindViewHolder indexes it directly by adapter
     * position.
     */
    private List<Information> informationList = new ArrayList<>();

    @NonNull
    @Override
    public PoliticalVoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PoliticalVoiceViewHolder holder = new PoliticalVoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_political_voice, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PoliticalVoiceViewHolder holder, int position) {
        Information information = informationList.get(position);
        // Stored so the listeners attached in the constructor act on the entry now shown in this
        // recycled row, not on the entry the row was first created for.
        holder.information = information;

        // Only the first small thumbnail is used. With a null or empty list the pending request is
        // cleared, so a recycled row does not keep the previous entry's head image.
        if (information.small_thumbs != null && information.small_thumbs.size() > 0) {
            Glide.with(holder.itemView)
                    .load(information.small_thumbs.get(0))
                    .apply(holder.options)
                    .into(holder.imageHeadIcon);
        } else {
            Glide.with(holder.itemView).clear(holder.imageHeadIcon);
        }
        holder.tvName.setText(information.title);
        holder.tvWork.setText(information.intro);
        // The menu row is shown only when there is at least one theme. The first theme fills the
        // image tile and the second, if present, fills the video tile. For example, one theme
        // shows the image tile and sets the video tile to GONE, while two themes show both tiles.
        if (information.themeClas != null && !information.themeClas.isEmpty()) {
            holder.frameImg.setVisibility(View.VISIBLE);
            holder.tvImg.setText(information.themeClas.get(0).name);
            if (!TextUtils.isEmpty(information.themeClas.get(0).icon)) {
                Glide.with(holder.itemView)
                        .load(information.themeClas.get(0).icon)
                        .into(holder.imagePic);
            }
            if (information.themeClas.size() > 1) {
                holder.frameVideo.setVisibility(View.VISIBLE);
                holder.tvVideo.setText(information.themeClas.get(1).name);
                if (!TextUtils.isEmpty(information.themeClas.get(1).icon)) {
                    Glide.with(holder.itemView)
                            .load(information.themeClas.get(1).icon)
                            .into(holder.imageVideo);
                }
            } else {
                holder.frameVideo.setVisibility(View.GONE);
            }
            holder.linearMenu.setVisibility(View.VISIBLE);
        } else {
            holder.linearMenu.setVisibility(View.GONE);
        }
        // The nested adapter belongs to the holder and is reused as rows recycle, so it is handed
        // the current entry's themeInfos on every bind.
        holder.newsAdapter.addList(information.themeInfos);
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * A page value of 1 clears the old rows, so a refresh replaces the list. Any other value
     * appends; for example, page 2 adds its rows after page 1's. notifyDataSetChanged then redraws
     * all rows, not just the new ones.
     */
    public void addList(List<Information> informations, int mPage) {
        if (mPage == 1) {
            informationList.clear();
        }
        informationList.addAll(informations);
        notifyDataSetChanged();
    }

    class PoliticalVoiceViewHolder extends RecyclerView.ViewHolder {
        private Information information;
        private ImageView imageHeadIcon;
        private TextView tvName;
        private TextView tvWork;
        private TextView tvMore;
        private RecyclerView recycler;

        private TextView tvImg;
        private TextView tvVideo;
        private FrameLayout frameImg;
        private FrameLayout frameVideo;
        private ImageView imagePic;
        private ImageView imageVideo;

        private LinearLayout linearMenu;

        private PoliticalNewsAdapter newsAdapter;
        private RequestOptions options;

        public PoliticalVoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHeadIcon = itemView.findViewById(R.id.image_head_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvWork = itemView.findViewById(R.id.tv_work);
            tvMore = itemView.findViewById(R.id.tv_more);
            recycler = itemView.findViewById(R.id.recycler);

            tvImg = itemView.findViewById(R.id.tv_img);
            tvVideo = itemView.findViewById(R.id.tv_video);
            frameImg = itemView.findViewById(R.id.frame_img);
            frameVideo = itemView.findViewById(R.id.frame_video);
            imagePic = itemView.findViewById(R.id.image_pic);
            imageVideo = itemView.findViewById(R.id.image_video);
            linearMenu = itemView.findViewById(R.id.linear_menu);

            // The nested list is built once per holder, with a vertical layout and its own
            // adapter.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            newsAdapter = new PoliticalNewsAdapter();
            recycler.setAdapter(newsAdapter);

            // Rounds the head image's corners by 6 dp, converted to pixels for the device's
            // density.
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            // Opens the first theme's h5url in a web page, passing its name twice along with the
            // entry's thumbnail and id. The tap does nothing unless themeInfos holds at least one
            // element.
            frameImg.setOnClickListener(v -> {
                if (information.themeInfos != null && information.themeInfos.size() > 0) {
                    ThemeClas themeClas = information.themeClas.get(0);
                    NavigateUtils.navigate2H5(itemView.getContext(), themeClas.name, themeClas.name,
                            themeClas.h5url, information.thumbnail, information.informationId);
                }
            });

            // Opens the second theme's page. This requires at least two themeInfos and at least
            // two themeClas.
            frameVideo.setOnClickListener(v -> {
                if (information.themeInfos != null && information.themeInfos.size() > 1
                        && information.themeClas != null && information.themeClas.size() > 1) {
                    ThemeClas themeClas = information.themeClas.get(1);
                    NavigateUtils.navigate2H5(itemView.getContext(), themeClas.name, themeClas.name,
                            themeClas.h5url, information.thumbnail, information.informationId);
                }
            });

            // Opens the whole entry through the general navigation helper, whatever its theme list
            // holds.
            tvMore.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });
        }
    }
}
