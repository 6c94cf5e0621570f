/*
 * Lists at most four news items, each shown as a title with an optional rounded thumbnail and
 * opening the item's page on tap. addList replaces the backing list and redraws, and each bind
 * stores the item on the holder for the click listener.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class PoliticalNewsAdapter extends RecyclerView.Adapter<PoliticalNewsAdapter.PoliticalNewsViewHolder> {

    /**
     * May hold more than four items; only getItemCount limits how many are shown.
     */
    private List<Information> informations = new ArrayList<>();

    @NonNull
    @Override
    public PoliticalNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoliticalNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_political_news,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PoliticalNewsViewHolder holder, int position) {
        Information information = informations.get(position);
        holder.item = information;

        // A missing thumbnail hides the image view, so a recycled row does not show an earlier
        // image.
        if (!TextUtils.isEmpty(information.thumbnail)) {
            Glide.with(holder.itemView)
                    .load(information.thumbnail)
                    .apply(holder.options)
                    .into(holder.imageThumb);
            holder.imageThumb.setVisibility(View.VISIBLE);
        } else {
            holder.imageThumb.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(information.informationTitle);
    }

    @Override
    public int getItemCount() {
        // Caps the rows shown: with 7 items, only positions 0 to 3 are bound.
        return Math.min(informations.size(), 4);
    }

    public void addList(List<Information> list) {
        // A null or empty list leaves the adapter empty, so a recycled card keeps no items of
        // another.
        informations.clear();
        if (list != null) {
            informations.addAll(list);
        }
        notifyDataSetChanged();
    }

    class PoliticalNewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageThumb;
        private TextView tvTitle;
        private RequestOptions options;
        private Information item;

        public PoliticalNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // Each holder builds its own options, with corners rounded to 6 dp converted to
            // pixels.
            options = new RequestOptions()
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6.0f)));
            itemView.setOnClickListener((v)->{
                // Navigates with the item from the most recent bind.
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }
    }
}
