/*
 * Shows a list of comments in a RecyclerView, binding name, content with emoticons, date, avatar,
 * like count and, for article lists, reply count into each row. Callers fill the list with setData
 * and drop rows with removeComment. Taps on reply, like, delete and the close icon go to listeners
 * set through the setters. Whether the delete control appears depends on the current user id, the
 * comment's member id and the two matrix ids set by setMatrixId and setMatrixComeIn.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.pelnelix.ventures.tm_qing_news.widget.pop.ReportPop;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private List<Comment> data;
    /**
     * Built with two resolver factories and used to render emoticon codes in the comment text.
     */
    private final XEmoticon xEmoticon;
    private int type;
    /**
     * Compared in onBindViewHolder to decide whether delete is shown; an infoMatrixId of 0 or
     * below turns that rule off.
     */
    private int matrixId, infoMatrixId;

    public void setMatrixId(int matrixId) {
        this.matrixId = matrixId;
    }
    public void setMatrixComeIn(int infoMatrixId) {
        this.infoMatrixId = infoMatrixId;
    }

    /**
     * @param type
     * 0:评论详情列表
     * 1：文章评论列表
     */
    public CommentsAdapter(int type) {
        this.type = type;
        data = new ArrayList<>();
        xEmoticon = new XEmoticon.Builder().addResolverFactory(XlhResolverFactory.create()).addResolverFactory(DefResolverFactory.create()).build();
    }

    /**
     * With isAdd false the list is replaced, so a null or empty list clears it. With isAdd true
     * the items are appended. In both cases the whole list is redrawn.
     */
    public void setData(List<Comment> data, boolean isAdd) {
        if (!isAdd) {
            this.data.clear();
        }
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first comment equal to the given one, notifies that removal and rebinds the rows
     * below it, whose positions moved up.
     */
    public void removeComment(Comment comment) {
        if (this.data != null && comment != null) {
            int index = this.data.indexOf(comment);
            if (index != -1 && index != RecyclerView.NO_POSITION) {
                this.data.remove(index);
                this.notifyItemRemoved(index);
                // Each holder stores its position when bound, so the rows below must be rebound or
                // their click callbacks would report the old position.
                this.notifyItemRangeChanged(index, this.data.size() - index);
            }
        }
    }

    /**
     * Listeners are handed to each ViewHolder when it is created, so set them before the list
     * first lays out; holders that already exist keep the listeners they were given.
     */
    private OnItemClickListener<Comment> replyClickListener;

    public void setReplyClickListener(OnItemClickListener<Comment> replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    private OnItemClickListener<Comment> likeClickListener;

    public void setLikeClickListener(OnItemClickListener<Comment> likeClickListener) {
        this.likeClickListener = likeClickListener;
    }
    private OnItemClickListener<Comment> delteCommentListener;

    public void setDeleteCommentListener(OnItemClickListener<Comment> deleteCommentListener) {
        this.delteCommentListener = deleteCommentListener;
    }

    private ReportPop.OnReportListener<Comment> onReportListener;

    public void setOnReportListener(ReportPop.OnReportListener<Comment> onReportListener) {
        this.onReportListener = onReportListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_comments_item, parent, false);
        return new ViewHolder(view, replyClickListener, likeClickListener, delteCommentListener, onReportListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = data.get(position);
        holder.item = comment;
        // Stored so that click callbacks can report it without looking it up again.
        holder.position = holder.getAdapterPosition();
        holder.tvName.setText(comment.nickname);
        xEmoticon.displayEmoticon(holder.tvContent, comment.content);
        holder.tvDate.setText(comment.commentTime);
        if (type == 1) {
            // The reply label is the resource text followed by childCount, shown only for article
            // lists (type 1).
            holder.replyNum.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_comment_reply)+comment.childCount);
            holder.replyNum.setVisibility(View.VISIBLE);
        } else {
            holder.replyNum.setVisibility(View.GONE);
        }

        Glide.with(holder.ivmHead).load(comment.headPic).apply(new RequestOptions().placeholder(R.mipmap.tm_qing_news_default_head).transform(new CropCircleTransformation())).into(holder.ivmHead);
        holder.startNum.setText(String.valueOf(comment.likeCount));
        // A non-zero likeId marks the comment as liked by the user, which shows the red icon.
        setLike(holder.startNum, comment.likeId != 0);
        // With infoMatrixId set, delete shows when it equals matrixId or when the comment is the
        // user's own. For example, infoMatrixId 5 with matrixId 5 shows it on every row, and with
        // matrixId 3 only on the user's own rows. Without infoMatrixId, only the user's own
        // comments show delete.
        if (infoMatrixId > 0) {
            if (infoMatrixId != matrixId && !TextUtils.equals(ServerConfig.getUserId(holder.itemView.getContext()), comment.memberId)) {
                holder.delet.setVisibility(View.GONE);
            } else {
                holder.delet.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.equals(ServerConfig.getUserId(holder.itemView.getContext()), comment.memberId)) {
                holder.delet.setVisibility(View.VISIBLE);
            } else {
                holder.delet.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Comment item;
        private int position;

        private ImageView ivmHead;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvDate;
        private TextView replyNum;
        private TextView startNum;
        private TextView delet;

        /**
         * Each listener may be null, so every click handler checks it first. item and position
         * come from the latest bind.
         */
        ViewHolder(View itemView, OnItemClickListener<Comment> replyClickListener, OnItemClickListener<Comment> likeClickListener, OnItemClickListener<Comment> deletClickListener, ReportPop.OnReportListener<Comment> onReportListener) {
            super(itemView);
            ivmHead = itemView.findViewById(R.id.ivm_head);
            tvName = itemView.findViewById(R.id.name);
            tvContent = itemView.findViewById(R.id.content);
            tvDate = itemView.findViewById(R.id.date);
            replyNum = itemView.findViewById(R.id.reply_num);
            startNum = itemView.findViewById(R.id.star_num);
            delet = itemView.findViewById(R.id.delet);
            View mClose = itemView.findViewById(R.id.iv_close);
            replyNum.setOnClickListener(v -> {
                if (replyClickListener != null) {
                    replyClickListener.onItemClick(replyNum, item, position);
                }
            });
            startNum.setOnClickListener(v -> {
                if (likeClickListener != null) {
                    User user = UserManager.getInstance().getUser();
                    // Only a signed-in user with an id sees the count and icon flip at once. The
                    // Comment itself is left unchanged, so likeCount and likeId keep their old
                    // values until the data is refreshed. The listener is called either way.
                    if (null != user && !TextUtils.isEmpty(user.getId())) {
                        if (item.likeId == 0) {
                            startNum.setText(String.valueOf(item.likeCount + 1));
                        } else {
                            startNum.setText(String.valueOf(item.likeCount - 1));
                        }
                        setLike(startNum, item.likeId == 0);
                    }
                    likeClickListener.onItemClick(startNum, item, position);
                }
            });
            delet.setOnClickListener(v -> {
                if (deletClickListener != null) {
                    deletClickListener.onItemClick(startNum, item, position);
                }
            });
            // The close icon opens the report popup for this row's comment.
            mClose.setOnClickListener(v -> ReportPop.show(v, onReportListener, item));
        }
    }

    /**
     * Replaces only the left drawable and keeps the top, right and bottom drawables already on the
     * view.
     */
    private static void setLike(TextView view, boolean like) {
        view.setCompoundDrawablesWithIntrinsicBounds(like ? view.getContext().getDrawable(R.mipmap.tm_qing_news_comment_like_red) : view.getContext().getDrawable(R.mipmap.tm_qing_news_comment_like), view.getCompoundDrawables()[1], view.getCompoundDrawables()[2], view.getCompoundDrawables()[3]);
    }
}
