/*
 * Shows a post's comments from the adapter's own list, which addList replaces in full and
 * removeComment shortens by one. Each row wires two gestures. A tap passes the comment id to
 * ReplyCallBack. A long press opens a dialog of fixed report reasons, and the chosen one goes to
 * OnReportListener together with the comment. When a callback is unset, the tap or the dialog
 * choice does nothing.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicCommentResp;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a post's detail page: a tap answers one, a long press reports it for a reason.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    public interface ReplyCallBack {
        void onReply(long pid);
    }

    public interface OnReportListener {
        void onReport(String reason, MicCommentResp resp);
    }

    /**
     * The dialog items and the reason text sent out both come from this one array, so the index
     * the user picks maps straight back to its label.
     */
    private static final String[] REASONS = {"淫秽色情", "违法信息", "营销广告", "恶意攻击谩骂"};
    /**
     * Owned by the adapter: lists from callers are copied in, never kept.
     */
    private final List<MicCommentResp> comments = new ArrayList<>();
    private ReplyCallBack replyCallBack;
    private OnReportListener onReportListener;

    public void setReplyCallBack(ReplyCallBack replyCallBack) {
        this.replyCallBack = replyCallBack;
    }

    public void setOnReportListener(OnReportListener onReportListener) {
        this.onReportListener = onReportListener;
    }

    /** the first page replaces the rows, the later ones follow them: the list given is the whole list */
    public void addList(List<MicCommentResp> list) {
        if (list != comments) {
            // Replaces all rows with a copy of the given list, so the caller must pass every
            // comment loaded so far. A null list makes addAll throw NullPointerException.
            comments.clear();
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeComment(MicCommentResp resp) {
        // indexOf compares with equals, which MicCommentResp does not override. Only the very
        // object handed out by onReport is found, and any other instance leaves the list
        // unchanged.
        int index = comments.indexOf(resp);
        if (index >= 0) {
            comments.remove(index);
            // Only that row animates out, and the rows below it move up by one.
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_mic_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MicCommentResp resp = comments.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), resp.getHead_pic(), holder.imageHead);
        holder.tvName.setText(resp.getMember_name());
        holder.tvTime.setText(resp.getCreate_time());
        // A null object_name shows the bare text. Otherwise the reply marker and the answered name
        // come before it.
        holder.tvContent.setText(resp.getObject_name() == null ? resp.getContent() : "回复 " + resp.getObject_name() + ": " + resp.getContent());
        holder.itemView.setOnClickListener(v -> {
            if (replyCallBack != null) replyCallBack.onReply(resp.getComment_id());
        });
        holder.itemView.setOnLongClickListener(v -> {
            new AlertDialog.Builder(v.getContext()).setItems(REASONS, (dialog, which) -> {
                if (onReportListener != null) onReportListener.onReport(REASONS[which], resp);
            }).show();
            // Returning true consumes the long press, so the row's tap listener does not also
            // fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageHead;
        TextView tvName, tvTime, tvContent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_user_head);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
