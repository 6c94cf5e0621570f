/*
 * Holds the head image, user name and commit_tv text views of a live comment row, looked up once
 * when the holder is created so binding code reuses them.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;

public class LiveCommentHolder extends RecyclerView.ViewHolder {
    public ImageView imvHead;
    public TextView mUserNameTv;
    public TextView mCommitTv;

    public LiveCommentHolder(View itemView) {
        super(itemView);
        imvHead = itemView.findViewById(R.id.imv_head);
        mUserNameTv = itemView.findViewById(R.id.user_name_tv);
        mCommitTv = itemView.findViewById(R.id.commit_tv);
    }
}
