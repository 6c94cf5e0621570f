package com.ixnevex.matrixnum.binder.adapter;

import android.text.TextUtils;

import com.ixnevex.matrixnum.bean.MicInfos;

import java.util.ArrayList;

/**
 * A post's latest comments as "name: text" or "name 回复 name: text"; a tap answers the comment.
 */
public class CommunityCommentAdapter extends TextRowAdapter<MicInfos.Comments> {
    public interface OnReplyListener {
        void onReply(long id, String name);
    }

    public CommunityCommentAdapter(OnReplyListener listener) {
        super(new ArrayList<>(), null);
        setClickListener(position -> listener.onReply(items.get(position).id, items.get(position).memberName));
    }

    @Override
    protected CharSequence text(MicInfos.Comments comment) {
        String name = TextUtils.isEmpty(comment.objectName) ? comment.memberName : comment.memberName + " 回复 " + comment.objectName;
        return name + ": " + comment.content;
    }
}
