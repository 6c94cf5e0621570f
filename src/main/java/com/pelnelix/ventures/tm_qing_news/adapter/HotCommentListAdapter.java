/*
 * Shows hot comments, each row with an avatar, the source title, the comment text, a like count
 * and a nested list of sub-comments. One RecycledViewPool is shared by the nested RecyclerView of
 * every row, so sub-comment item views can be reused across rows. clear and setData change only
 * the backing list, so the caller has to notify the adapter afterwards. Comment, like and share
 * taps go to the one registered OnHotCommentListener with the bound item, while a tap on the row
 * itself opens the source article.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import java.util.ArrayList;
import java.util.List;

public class HotCommentListAdapter extends RecyclerView.Adapter<HotCommentListAdapter.ViewHolder> {

    private final List<HotComment> mDatas = new ArrayList<>();
    /**
     * Shared by every nested sub-comment list; each ViewHolder constructor assigns it to its own
     * nested RecyclerView.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private OnHotCommentListener onHotCommentListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_item_list_hot_comment, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HotComment item = mDatas.get(position);
        viewHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Does not notify; the change shows only after notifyDataSetChanged.
     */
    public void clear() {
        mDatas.clear();
    }

    /**
     * Appends rather than replaces, so call clear first to replace the data. A null or empty list
     * is ignored.
     */
    public void setData(List<HotComment> datas) {
        if (datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas);
        }
    }

    /**
     * Matches by HotComment.equals and returns -1 when the item is absent.
     */
    public int indexOf(HotComment item) {
        return mDatas.indexOf(item);
    }

    public void setOnHotCommentListener(OnHotCommentListener onHotCommentListener) {
        this.onHotCommentListener = onHotCommentListener;
    }

    /**
     * Each callback receives the holder's bound HotComment; when no listener is set, these taps do
     * nothing.
     */
    public interface OnHotCommentListener {

        void onClickComment(HotComment hotComment);

        void onClickLike(HotComment hotComment);

        void onClickShare(HotComment hotComment);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvOriginal;
        private final ImageView imvHead;
        private final TextView tvName;
        private final TextView tvContent;
        private final TextView tvLikeNum;
        private HotComment mItem;
        /**
         * Each row owns one sub-comment adapter, created once per holder and refilled in bind.
         */
        private final HotSubCommentAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            tvOriginal = itemView.findViewById(R.id.original);
            imvHead = itemView.findViewById(R.id.imv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            ImageView ivShare = itemView.findViewById(R.id.iv_share);
            ImageView ivComment = itemView.findViewById(R.id.iv_comment);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            RecyclerView subRv = itemView.findViewById(R.id.sub_rv);

            itemView.setOnClickListener((v) -> {
                // Type 1 opens the H5 page and type 2 the picture view; any other type ignores the
                // tap.
                if (mItem.type == 1) {
                    NavigateUtils.navigate2H5(context, mItem.informationTitle,
                            null, mItem.h5Url, mItem.thumbnail, (int) mItem.informationId);
                } else if (mItem.type == 2) {
                    NavigateUtils.navigate2Pic(context, (int) mItem.informationId, 1, mItem.informationTitle);
                }
            });

            ivComment.setOnClickListener((v) -> {
                if (onHotCommentListener != null) {
                    onHotCommentListener.onClickComment(mItem);
                }
            });

            ivShare.setOnClickListener((v) -> {
                if (onHotCommentListener != null) {
                    onHotCommentListener.onClickShare(mItem);
                }
            });

            tvLikeNum.setOnClickListener((v) -> {
                if (onHotCommentListener != null) {
                    onHotCommentListener.onClickLike(mItem);
                }
            });

            adapter = new HotSubCommentAdapter();
            subRv.setLayoutManager(new LinearLayoutManager(context));
            subRv.setRecycledViewPool(recycledViewPool);
            subRv.setAdapter(adapter);
        }

        private void bind(HotComment item) {
            // mItem is set before the null check, so a null item also clears what the click
            // handlers read, while the views keep their previous content.
            mItem = item;
            if (item == null) {
                return;
            }
            Glide.with(imvHead)
                    .load(item.headPic)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.tm_qing_news_default_head)
                            .transform(new CropCircleTransformation()))
                    .into(imvHead);
            tvOriginal.setText(String.format(itemView.getResources().getString(R.string.tm_qing_news_yuanwen_txt), item.informationTitle));
            tvName.setText(item.memberNickname);
            tvContent.setText(item.commentContent);
            tvLikeNum.setText(String.valueOf(item.likeCount));

            Drawable drawable;

            // A likeId above zero selects red text and the liked icon; zero or below selects grey
            // text and the plain icon.
            if(item.likeId > 0){
                tvLikeNum.setTextColor(Color.parseColor("#d81e06"));
                drawable = tvLikeNum.getContext().getDrawable(R.drawable.tm_qing_news_hot_liked);
            }else {
                tvLikeNum.setTextColor(Color.parseColor("#999999"));
                drawable = tvLikeNum.getContext().getDrawable(R.drawable.tm_qing_news_hot_like);
            }
            // Passing null for top, right and bottom clears any drawables in those positions.
            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The nested list is refilled and redrawn only when needUpdate reports a change, so
            // rebinding the same children skips a full refresh.
            boolean isNeedUpdate = adapter.needUpdate(item.children);

            if (isNeedUpdate) {
                adapter.setDatas(item.children);
                adapter.notifyDataSetChanged();
            }
        }

    }

}
