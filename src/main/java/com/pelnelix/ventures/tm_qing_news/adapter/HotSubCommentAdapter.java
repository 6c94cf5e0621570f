package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a hot comment: "name: text" a row.
 */
public class HotSubCommentAdapter extends RecyclerView.Adapter<HotSubCommentAdapter.ViewHolder> {

    private List<HotComment> datas = new ArrayList<>();

    /**
     * Whether these replies differ from the ones shown.
     */
    public boolean needUpdate(List<HotComment> replies) {
        return replies == null ? !datas.isEmpty() : !replies.equals(datas);
    }

    public void setDatas(List<HotComment> replies) {
        datas = replies == null ? new ArrayList<>() : replies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int padding = CommonUtils.dip2px(parent.getContext(), 4);
        text.setPadding(0, padding, 0, padding);
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HotComment reply = datas.get(position);
        holder.text.setText(reply.memberNickname + ": " + reply.commentContent);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
