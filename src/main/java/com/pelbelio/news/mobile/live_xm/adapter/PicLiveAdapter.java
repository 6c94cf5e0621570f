/*
 * Shows the posts of an image-text live from a list the adapter owns. setData copies the given
 * posts in without notifying, so the rows change only after the caller triggers a refresh. Each
 * bind builds the author line, gathers the text of the type-1 blocks and picks at most one picture
 * from the type-2 blocks.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;
import com.pelbelio.news.mobile.live_xm.pojo.PicLivePage;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of an image-text live: author and time, the text blocks and the first picture.
 */
public class PicLiveAdapter extends RecyclerView.Adapter<PicLiveAdapter.PicLiveHolder> {
    private final List<PicLivePage.PicLive> mList = new ArrayList<>();

    public void setData(List<PicLivePage.PicLive> list) {
        mList.clear();
        mList.addAll(list);
    }

    @NonNull
    @Override
    public PicLiveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicLiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_pic_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicLiveHolder holder, int position) {
        PicLivePage.PicLive post = mList.get(position);
        holder.authorTv.setText(post.username + "  " + post.createTime);
        List<String> texts = new ArrayList<>();
        String picture = null;
        // A post without contentList shows empty text and no picture.
        if (post.contentList != null) {
            // Worked example: blocks type 1 ["a"], type 2 [], type 2 ["p","q"], type 1 ["b"] give
            // the text "a\nb" and the picture "p"; the empty type-2 block is passed over and later
            // pictures are ignored.
            for (ImageRequest.Content content : post.contentList) {
                if (content.type == 1 && content.contentStr != null) {
                    texts.addAll(content.contentStr);
                } else if (content.type == 2 && picture == null && content.contentStr != null && !content.contentStr.isEmpty()) {
                    picture = content.contentStr.get(0);
                }
            }
        }
        holder.contentTv.setText(TextUtils.join("\n", texts));
        // Visibility is set on every bind, so a recycled row that showed a picture hides it for a
        // post without one.
        holder.pictureImg.setVisibility(picture == null ? View.GONE : View.VISIBLE);
        if (picture != null) {
            Glide.with(holder.pictureImg).load(picture).into(holder.pictureImg);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class PicLiveHolder extends RecyclerView.ViewHolder {
        final TextView authorTv;
        final TextView contentTv;
        final ImageView pictureImg;

        PicLiveHolder(View itemView) {
            super(itemView);
            authorTv = itemView.findViewById(R.id.author_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
            pictureImg = itemView.findViewById(R.id.picture_img);
        }
    }
}
