/*
 * Shows a comment's replies, takes a new reply and toggles the like on that comment, all in a
 * layout built in code. The type argument picks between article and theme endpoints for every
 * call. onCreateView builds the views first, then shows the like state and loads the replies.
 * Sending a reply or a like needs a signed-in user. A successful reply reloads the list, and a
 * successful like flips the likeId field and tells the listener. Every request is held in
 * disposables, which onDestroyView clears.
 */
package com.pelnelix.ventures.tm_qing_news.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The replies of a comment: their list, a reply to send, and the like of the comment (the
 * listener hears the new like id and the change of the count). Type 1 is an article's comment,
 * else a theme's.
 */
public class SubCommentsDialog extends DialogFragment {

    /**
     * After a successful toggle, likeId is 1 for an added like and 0 for a removed one, and
     * changed is +1 or -1, so a caller can adjust a shown count.
     */
    public interface OnCommentLikeListener {
        void onCommentLike(int likeId, int changed);
    }

    private final Disposables disposables = new Disposables();
    private OnCommentLikeListener likeListener;
    private LinearLayout replies;
    private Button like;
    /**
     * Nonzero means the comment is liked. It starts from the like_id argument, and after a toggle
     * it is only 1 or 0, never a server id.
     */
    private int likeId;

    /**
     * Every value goes into the arguments Bundle, and the dialog's methods read them back with
     * requireArguments.
     */
    public static SubCommentsDialog newInstance(long commentId, int informationId, int type, int likeId, int matrixId, int infoMatrixId) {
        Bundle args = new Bundle();
        args.putLong("comment_id", commentId);
        args.putInt("information_id", informationId);
        args.putInt("type", type);
        args.putInt("like_id", likeId);
        args.putInt("matrix_id", matrixId);
        args.putInt("info_matrix_id", infoMatrixId);
        SubCommentsDialog dialog = new SubCommentsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCommentLikeListener(OnCommentLikeListener listener) {
        this.likeListener = listener;
    }

    /**
     * Any type other than 1, including 0, takes the theme endpoints.
     */
    private boolean isArticle() {
        return requireArguments().getInt("type") == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is read before showLike below, so the button's first text follows the like_id
        // argument.
        likeId = requireArguments().getInt("like_id");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        like = new Button(inflater.getContext());
        like.setOnClickListener(v -> toggleLike());
        replies = new LinearLayout(inflater.getContext());
        replies.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(replies);
        EditText input = new EditText(inflater.getContext());
        input.setHint("回复");
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(v -> reply(input));
        root.addView(like);
        // A height of 0 with weight 1 gives the scroll all the height left over, which keeps the
        // input and send button on screen below a long list.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(input);
        root.addView(send);
        // Both calls use like and replies, so they must run after those views exist.
        showLike();
        load();
        return root;
    }

    private void showLike() {
        like.setText(likeId != 0 ? "已赞" : "点赞");
    }

    private void load() {
        long commentId = requireArguments().getLong("comment_id");
        String userId = ServerConfig.getUserId(getContext());
        disposables.add((isArticle()
                ? Api.getInstance().service.getSubCommentList(commentId, userId, 1, 100, 1)
                : Api.getInstance().service.getThemeSubCommentList(commentId, userId, 1, 100, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The list is cleared before the null check, so a reload that comes back with
                    // no page shows an empty list rather than stale rows. A failed call leaves the
                    // rows as they were and shows a toast.
                    replies.removeAllViews();
                    if (res.page == null || res.page.list == null) return;
                    for (Comment comment : res.page.list) {
                        TextView text = new TextView(getContext());
                        text.setText(comment.nickname + ": " + comment.content);
                        replies.addView(text);
                    }
                }, throwable -> ToastUtils.showToast(getContext(), throwable.getMessage())));
    }

    private void reply(EditText input) {
        User user = CommonUtils.toLogin(getContext());
        String content = input.getText().toString().trim();
        // A reply that is blank after trimming, or a missing user, ends the call with nothing sent
        // and no message.
        if (user == null || TextUtils.isEmpty(content)) return;
        long commentId = requireArguments().getLong("comment_id");
        int informationId = requireArguments().getInt("information_id");
        // The comment id is passed last, so the new reply goes under this comment rather than
        // straight under the article or theme.
        disposables.add((isArticle()
                ? Api.getInstance().service.sendComment(informationId, user.getId(), content, commentId)
                : Api.getInstance().service.sendThemeComment(informationId, user.getId(), content, commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    ToastUtils.showToast(getContext(), res.showMsg);
                    // The server's showMsg is toasted in every case. Only code 200 clears the
                    // input and reloads the list.
                    if (res.code == 200) {
                        input.setText(null);
                        load();
                    }
                }, throwable -> ToastUtils.showToast(getContext(), throwable.getMessage())));
    }

    private void toggleLike() {
        User user = CommonUtils.toLogin(getContext());
        if (user == null) return;
        long commentId = requireArguments().getLong("comment_id");
        // The direction is fixed at tap time and captured by the handler, so the result is applied
        // the same way even if likeId changes before it arrives.
        boolean add = likeId == 0;
        Observable<BaseResult> call = add
                ? (isArticle() ? Api.getInstance().service.addLike(commentId, user.getId()) : Api.getInstance().service.addThemeLike(commentId, user.getId()))
                : (isArticle() ? Api.getInstance().service.deleteLike(commentId, user.getId()) : Api.getInstance().service.deleteThemeLike(commentId, user.getId()));
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // On a non-200 code, likeId, the button and the listener are all left as they
                    // were.
                    if (res.code != 200) {
                        ToastUtils.showToast(getContext(), res.showMsg);
                        return;
                    }
                    // Example: likeId 0 and a tap calls addLike; on 200, likeId becomes 1, the
                    // button reads 已赞, and the listener gets (1, +1).
                    likeId = add ? 1 : 0;
                    showLike();
                    if (likeListener != null) likeListener.onCommentLike(likeId, add ? 1 : -1);
                }, throwable -> ToastUtils.showToast(getContext(), throwable.getMessage())));
    }

    @Override
    public void onDestroyView() {
        // Clears the requests held in disposables before the view goes away.
        disposables.clear();
        super.onDestroyView();
    }
}
