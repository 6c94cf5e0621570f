/*
 * Rotates hot-comment cards, one per Information item, in a ViewFlipper that flips every 5
 * seconds. setDatas rebuilds the child views only when the list's contents change, and needUpdate
 * offers callers the same test; both compare by size plus containsAll, which relies on
 * Information's equals.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class CommentFlipper extends ViewFlipper {
    /**
     * Holds the list given to setDatas by reference, so later changes to the caller's list alter
     * what both comparisons see.
     */
    private List<Information> mDatas = new ArrayList<>();

    public CommentFlipper(Context context) {
        super(context);
        initView(context);
    }

    public CommentFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setFlipInterval(5000);
        // Each animation goes to the slot opposite its resource name: notify_in becomes the
        // out-animation and notify_out the in-animation.
        Animation animation_set_in = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_out);
        Animation animation_set_out = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_in);
        setInAnimation(animation_set_out);
        setOutAnimation(animation_set_in);
    }

    public boolean needUpdate(List<Information> informations) {
        // Throws on a null list. Example: current [A, B] against [B, A] gives false; against [A,
        // A] the sizes match and containsAll holds, so also false despite the duplicate.
        return mDatas.size() <= 0 || mDatas.size() != informations.size() || !mDatas.containsAll(informations);
    }

    public void setDatas(List<Information> informations) {
        // Null or empty input keeps the old cards, as does the same list or an equal-size list
        // whose items are all present.
        if (mDatas != null && (informations == null || informations.isEmpty()
                || informations == mDatas || (informations.size() == mDatas.size() && mDatas.containsAll(informations)))) {
            return;
        }
        removeAllViews();
        mDatas = informations;
        for (int i = 0; i < informations.size(); i++) {
            addView(createContentView(informations.get(i)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View createContentView(Information information) {
        // Inflated against this flipper with attachToRoot false; setDatas adds it with
        // match-parent params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tm_qing_news_item_hot_comment, this, false);
        ImageView imv_head = view.findViewById(R.id.imv_head);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_like_num = view.findViewById(R.id.tv_like_num);
        TextView tv_article = view.findViewById(R.id.tv_article);
        TextView tv_content = view.findViewById(R.id.tv_content);
        Glide.with(this)
                .load(information.headPic)
                .apply(new RequestOptions().placeholder(R.mipmap.tm_qing_news_default_head).transform(new CropCircleTransformation()))
                .into(imv_head);

        tv_name.setText(information.memberNickname);
        tv_like_num.setText(String.valueOf(information.thumbsUpNumFront));
        tv_content.setText(information.commentContent);
        // The article title fills the format argument of the string resource.
        String format = String.format(getContext().getResources().getString(R.string.tm_qing_news_yuanwen_txt),information.informationTitle);
        tv_article.setText(format);
        return view;
    }
}
