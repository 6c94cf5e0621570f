/*
 * Binds comment rows from the caller's list, which removeComment edits in place. Each row shows
 * the avatar, nickname, the content shown through the emoticon resolver, and the time. In
 * first-level lists the time also carries the reply count, and a tap reports the row's position to
 * itemClickListener. The more button opens a dialog built by showActions whose choices go back
 * through deleteComment or reportListener; the signed-in user, matrixComein and matrixId decide
 * whether deleting is offered.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

/**
 * Comment rows (first-level ones show their reply count and open their replies on a tap). A row's
 * "more" offers deleting it to its author, and to the owner of the video's media account
 * (matrixComein equal to matrixId), and reporting or hiding it to everyone else.
 */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.CommentHolder> {
    /**
     * This label is also how the dialog recognises the delete choice, because the handler compares
     * the chosen text with it.
     */
    public static final String DELETE = "删除";
    /**
     * These labels follow any delete entry in every dialog, and the chosen one is passed as the
     * reason to reportListener.
     */
    public static final String[] REPORT_REASONS = {"不想看到此评论", "垃圾广告", "低俗色情", "违法违规"};

    private final List<VideoCommentResult.ListBean> mList;
    private final Context context;
    private final boolean isFirstLevel;
    private final boolean isDark;
    /**
     * Built once per adapter and reused to display every row's content.
     */
    private final XEmoticon xEmoticon = new XEmoticon.Builder()
            .addResolverFactory(XlhResolverFactory.create())
            .addResolverFactory(DefResolverFactory.create())
            .build();
    /**
     * Avatars show default_head until loaded and are cropped to a circle.
     */
    private final RequestOptions circle = new RequestOptions().placeholder(R.drawable.default_head)
            .transform(new CropCircleTransformation());
    private OnDeleteComment deleteComment;
    private OnReportListener reportListener;
    private OnItemClickListener itemClickListener;
    /**
     * Zero, the default, never satisfies the rule in showActions, which needs a positive value.
     */
    private int matrixComein;
    public int matrixId;

    public VideoCommentAdapter(List<VideoCommentResult.ListBean> list, Context context, boolean isFirstLevel) {
        this(list, context, isFirstLevel, false);
    }

    /**
     * @param isDark light text, for the short-video pages' dark panels
     */
    public VideoCommentAdapter(List<VideoCommentResult.ListBean> list, Context context, boolean isFirstLevel, boolean isDark) {
        this.mList = list;
        this.context = context;
        this.isFirstLevel = isFirstLevel;
        this.isDark = isDark;
    }

    public void setDeleteComment(OnDeleteComment deleteComment) {
        this.deleteComment = deleteComment;
    }

    public void setOnReportListener(OnReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The media account of the video the comments belong to.
     */
    public void setMatrixComein(int matrixComein) {
        this.matrixComein = matrixComein;
    }

    /**
     * The media account of the signed-in user.
     */
    public void setMatrixId(int matrixId) {
        this.matrixId = matrixId;
    }

    /**
     * Finds the comment with equals; one not in the list is ignored, and only the first occurrence
     * is removed, with notifyItemRemoved so the other rows keep their views.
     */
    public void removeComment(VideoCommentResult.ListBean comment) {
        int index = mList.indexOf(comment);
        if (index >= 0) {
            mList.remove(index);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.live_xm_video_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        VideoCommentResult.ListBean comment = mList.get(position);
        Glide.with(holder.avatarImg).load(comment.member_avatar).apply(circle).into(holder.avatarImg);
        holder.nameTv.setText(comment.getMember_nickname());
        xEmoticon.displayEmoticon(holder.contentTv, comment.getComment_content());
        holder.contentTv.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        // Second-level lists, and first-level comments with no replies, show the time alone.
        holder.timeTv.setText(isFirstLevel && comment.reply_num > 0
                ? comment.create_time + "  " + context.getString(R.string.biz_lieve_xm_comment_replies, comment.reply_num)
                : comment.create_time);
        // Setting null when no click applies clears a listener left on a recycled row; the
        // position is read at click time, so rows shifted by removeComment report their current
        // index.
        holder.itemView.setOnClickListener(isFirstLevel && itemClickListener != null
                ? v -> itemClickListener.onItemClick(holder.getAdapterPosition()) : null);
        holder.moreTv.setOnClickListener(v -> showActions(comment));
    }

    private void showActions(VideoCommentResult.ListBean comment) {
        User user = UserManager.getInstance().getUser();
        List<String> actions = new ArrayList<>();
        // Delete is offered when the signed-in user's id equals comment.getId(), or when
        // matrixComein is positive and equals matrixId; e.g. 12 and 12 offers it, 0 and 0 does
        // not.
        if ((user != null && Objects.equals(user.getId(), comment.getId())) || (matrixComein > 0 && matrixComein == matrixId)) {
            actions.add(DELETE);
        }
        for (String reason : REPORT_REASONS) {
            actions.add(reason);
        }
        // The click handler captures this array, so which indexes the same labels the dialog
        // shows.
        String[] items = actions.toArray(new String[0]);
        new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            // A choice whose listener is unset does nothing.
            if (DELETE.equals(items[which])) {
                if (deleteComment != null) {
                    deleteComment.onDelete(comment);
                }
            } else if (reportListener != null) {
                reportListener.onReport(items[which], comment);
            }
        }).show();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatarImg;
        final TextView nameTv;
        final TextView contentTv;
        final TextView timeTv;
        final TextView moreTv;

        CommentHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.avatar_img);
            nameTv = itemView.findViewById(R.id.name_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            moreTv = itemView.findViewById(R.id.more_tv);
        }
    }

    /**
     * Called with the comment chosen for deletion; the adapter does not remove it from the list
     * itself.
     */
    public interface OnDeleteComment {
        void onDelete(VideoCommentResult.ListBean comment);
    }

    /**
     * Receives the chosen reason label together with the comment.
     */
    public interface OnReportListener {
        void onReport(String reason, VideoCommentResult.ListBean comment);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
