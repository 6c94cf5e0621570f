/*
 * Lists an account's questions, each with the asker's picture and nickname, the question, the
 * answer if there is one, and a like count with a heart. Liking and answering are left to the
 * listener. Taps pass the row's position, and the like tap also passes the like view so the caller
 * can redraw it with setDrawableLeft. Until setUserSelf is called, userSelf is 0 and no row shows
 * the answer button.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.QuestionResp;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.List;

/**
 * An account's questions: asker, question, answer and likes. The account's owner gets an answer
 * button on the questions without an answer.
 */
public class QaListAdapter extends RecyclerView.Adapter<QaListAdapter.ViewHolder> {
    private final List<QuestionResp.QuestionData> questionDataList;
    private final Context context;
    private final BinderViewCallBack viewCallBack;
    private OnItemLikeListener onItemLikeListener;
    /**
     * 1 when the current user owns the account; any other value hides every answer button.
     */
    private int userSelf;
    /**
     * Compared with each question's matrix id, so the owner sees answer buttons only on this
     * account's questions.
     */
    private int matrixId;

    /**
     * Callbacks for the like tap and the answer tap, both given the row's layout position.
     */
    public interface OnItemLikeListener {
        void lickLstener(int position, TextView textView);

        void answerQa(int position);
    }

    public QaListAdapter(List<QuestionResp.QuestionData> questionDataList, Context context, BinderViewCallBack viewCallBack) {
        this.questionDataList = questionDataList;
        this.context = context;
        this.viewCallBack = viewCallBack;
    }

    /** userSelf 1: the user owns the account matrixId */
    public void setUserSelf(int userSelf, int matrixId) {
        this.userSelf = userSelf;
        this.matrixId = matrixId;
    }

    public void setOnItemLikeListener(OnItemLikeListener onItemLikeListener) {
        this.onItemLikeListener = onItemLikeListener;
    }

    /** the like count with a full heart when liked */
    public void setDrawableLeft(TextView textView, int isLike, int likeNum) {
        // Picks the full heart only when isLike is exactly 1; any other value shows the empty
        // heart.
        Drawable drawable = ContextCompat.getDrawable(context, isLike == 1 ? R.mipmap.ic_matrix_iv_heart_like : R.mipmap.matrix_media_iv_heart);
        // setCompoundDrawables draws nothing without bounds, so the drawable's own minimum size is
        // set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(String.valueOf(likeNum));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_qa_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionResp.QuestionData data = questionDataList.get(position);
        GlideUtils.loadCircleImage(context, data.head_pic, holder.imageHead);
        holder.tvName.setText(data.member_nickname);
        holder.tvQuestion.setText(data.getQuestion());
        holder.tvAnswer.setText(data.getAnswer());
        // An empty or null answer hides its view, so an unanswered question takes no space.
        holder.tvAnswer.setVisibility(TextUtils.isEmpty(data.getAnswer()) ? View.GONE : View.VISIBLE);
        // Shown only when all three hold: userSelf is 1, the question belongs to matrixId, and it
        // has no answer yet. For example, after setUserSelf(1, 7) an unanswered question of
        // account 7 shows the button, while the same question once answered, or any question of
        // account 8, does not.
        holder.tvReply.setVisibility(userSelf == 1 && data.getMatrix_id() == matrixId && TextUtils.isEmpty(data.getAnswer()) ? View.VISIBLE : View.GONE);
        setDrawableLeft(holder.tvLike, data.getIs_like(), data.getLike_num());
    }

    @Override
    public int getItemCount() {
        return questionDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageHead;
        TextView tvName, tvQuestion, tvAnswer, tvLike, tvReply;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_user_head);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvAnswer = itemView.findViewById(R.id.tv_answer);
            tvLike = itemView.findViewById(R.id.like_num);
            tvReply = itemView.findViewById(R.id.tv_reply);
            // These listeners are set once per holder and read the position at tap time, so they
            // follow whichever row the holder shows now.
            tvLike.setOnClickListener(v -> {
                if (onItemLikeListener != null) onItemLikeListener.lickLstener(getLayoutPosition(), tvLike);
            });
            tvReply.setOnClickListener(v -> {
                if (onItemLikeListener != null) onItemLikeListener.answerQa(getLayoutPosition());
            });
        }
    }
}
