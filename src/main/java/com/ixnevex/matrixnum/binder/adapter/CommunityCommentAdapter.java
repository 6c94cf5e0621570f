package com.ixnevex.matrixnum.binder.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's latest comments as "name: text" or "name 回复 name: text"; a tap answers the comment.
 */
public class CommunityCommentAdapter extends RecyclerView.Adapter<CommunityCommentAdapter.ViewHolder> {
    public interface OnReplyListener {
        void onReply(long id, String name);
    }

    private final List<MicInfos.Comments> comments = new ArrayList<>();
    private final OnReplyListener listener;

    public CommunityCommentAdapter(OnReplyListener listener) {
        this.listener = listener;
    }

    public void addList(List<MicInfos.Comments> list) {
        comments.clear();
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MicInfos.Comments comment = comments.get(position);
        String name = TextUtils.isEmpty(comment.objectName) ? comment.memberName : comment.memberName + " 回复 " + comment.objectName;
        ((TextView) holder.itemView).setText(name + ": " + comment.content);
        holder.itemView.setOnClickListener(v -> listener.onReply(comment.id, comment.memberName));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
