/*
 * Shows live-stream comments as rows with a circular avatar, a user name and text that can contain
 * emoticons, reading each Comment from the caller's list by position. The emoticon parser and the
 * Glide options are built once in the constructor and shared by every row.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveCommentHolder;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.ixnevex.fc.android.sdk.core.config.Config;

import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentHolder> {
    private RequestOptions options;
    /**
     * Held as passed in, not copied, so callers that append comments must notify the adapter.
     */
    private List<LiveCommentRes.Comment> mList;
    private final XEmoticon xEmoticon;

    public LiveCommentAdapter(List<LiveCommentRes.Comment> list) {
        this.mList = list;
        options = new RequestOptions()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .transform(new CropCircleTransformation());
        // Two resolver factories are registered, XlhResolverFactory first and DefResolverFactory
        // second.
        xEmoticon = new XEmoticon.Builder()
                // 如果没有配置解析器，那么将不能解析表情
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    @NonNull
    @Override
    public LiveCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_comment_item_layout, parent, false);
        LiveCommentHolder holder = new LiveCommentHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull LiveCommentHolder holder, int position) {
        LiveCommentRes.Comment comment = mList.get(position);
        // displayEmoticon puts the comment content into the text view, resolving emoticon codes
        // with the resolvers registered above.
        xEmoticon.displayEmoticon(holder.mCommitTv, comment.content);
        String userName;
        if (TextUtils.isEmpty(comment.username)) {
            userName = holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_live_comment_person);
        } else {
            // Double quotes are removed and a full-width colon is appended, so a stored name
            // wrapped in quotes shows bare, followed by the colon. An empty or null name uses a
            // fallback string resource instead.
            userName = comment.username.replace("\"", "") + "：";
        }
        holder.mUserNameTv.setText(userName);
        String avatar = comment.avatar;
        // An avatar path that does not contain "http" is treated as relative and prefixed with the
        // configured base URL. A null avatar stays null, and Glide then shows the default head
        // drawable.
        if (avatar != null && !comment.avatar.contains("http")) {
            avatar = Config.getInstance().getBaseUrl() + avatar;
        }
        Glide.with(holder.itemView).load(avatar).apply(options).into(holder.imvHead);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }
}
