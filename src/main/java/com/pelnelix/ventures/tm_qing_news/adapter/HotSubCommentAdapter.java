/*
 * Adapter for the replies under a hot comment, each shown in one text row as the nickname, a colon
 * and the content. needUpdate lets the caller skip the work when the same replies arrive again.
 * setDatas only swaps the list, so the caller must notify the adapter itself.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a hot comment: "name: text" a row.
 */
public class HotSubCommentAdapter extends RecyclerView.Adapter<TextRowHolder> {

    private List<HotComment> datas = new ArrayList<>();

    /**
     * Whether these replies differ from the ones shown.
     */
    public boolean needUpdate(List<HotComment> replies) {
        // Uses List.equals, so the result rests on HotComment's equals; a null list counts as a
        // change only while rows are shown.
        return replies == null ? !datas.isEmpty() : !replies.equals(datas);
    }

    public void setDatas(List<HotComment> replies) {
        datas = replies == null ? new ArrayList<>() : replies;
    }

    @Override
    public TextRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextRowHolder holder = new TextRowHolder(parent, 4);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextRowHolder holder, int position) {
        HotComment reply = datas.get(position);
        holder.text.setText(reply.memberNickname + ": " + reply.commentContent);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
