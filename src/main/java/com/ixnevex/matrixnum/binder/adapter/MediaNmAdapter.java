/*
 * Shows a ranked list of media accounts in a RecyclerView, each row with logo, name, follower
 * count and a follow button whose look depends on the item's follow flag. addList replaces the
 * backing list and redraws everything, and onBindViewHolder stores the bound item in its holder so
 * the click listeners set up in the holder's constructor act on whatever row the holder currently
 * shows. Tapping a row opens either an activity named by the item or PersonalMatrixActivity.
 * Tapping the follow button swaps it for a spinning image, calls FollowUtils, and on success flips
 * the item's flag in place and rebinds that row.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaMatrix;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

/*****
 * 媒体号排行榜 适配器
 */

public class MediaNmAdapter extends RecyclerView.Adapter<MediaNmAdapter.ViewHolder> {

    /**
     * Backing list that addList replaces. The follow callback searches it with indexOf to find the
     * row to refresh.
     */
    private List<AreaMatrix> areaMatrixList = new ArrayList<>();

    @NonNull
    @Override
    public MediaNmAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaNmAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_nm_matrix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaNmAdapter.ViewHolder holder, int position) {
        // The holder keeps this item, so later clicks read the current row's data and not the row
        // the holder was built for.
        AreaMatrix items = areaMatrixList.get(position);
        holder.areaMatrix = items;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), items.matrixLogo, holder.imageLogo);
        holder.mediaName.setText(items.matrixName);
        // The resource string is a format pattern, and followNum is substituted into it.
        String attentionNums = holder.itemView.getContext().getResources().getString(R.string.matrix_like_short_attent_num);
        holder.tvAttentionNum.setText(String.format(attentionNums, items.followNum));
        // mutate() stops the stroke change from reaching other rows that share the same background
        // state. The cast requires the button's background to be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.tvAttent.getBackground().mutate();
        // A flag of 1 shows the followed label with grey text and stroke. Any other value shows
        // the add label in the theme colour. Both branches set text, colour and stroke, so a
        // recycled holder never keeps the previous row's look.
        if (items.isFollow == 1) {
            holder.tvAttent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attented));
            holder.tvAttent.setTextColor(Color.parseColor("#D4D4D4"));
            gradientDrawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.tvAttent.setBackground(gradientDrawable);
        } else {
            holder.tvAttent.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_media_attent_add));
            holder.tvAttent.setTextColor(holder.themeColor);
            gradientDrawable.setStroke(2, holder.themeColor);
            holder.tvAttent.setBackground(gradientDrawable);
        }
    }

    @Override
    public int getItemCount() {
        return this.areaMatrixList.size();
    }

    /**
     * Clears the list and then copies all of items into it, so each call replaces the contents
     * rather than appending.
     */
    public void addList(List<AreaMatrix> items) {
        this.areaMatrixList.clear();
        this.areaMatrixList.addAll(items);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageLogo;
        private TextView tvAttent;
        private TextView mediaName;
        private TextView tvAttentionNum;
        /**
         * Read once per holder when it is created, so a theme change only affects holders created
         * after it.
         */
        private int themeColor;
        private ImageView addAttentioned;
        /**
         * Loaded once per holder and reused every time the spinner is shown. The linear
         * interpolator set below keeps the rotation speed constant.
         */
        private Animation animation;

        /**
         * Assigned in onBindViewHolder. It is null until the first bind, and both listeners
         * dereference it.
         */
        private AreaMatrix areaMatrix;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            mediaName = itemView.findViewById(R.id.media_name);
            tvAttentionNum = itemView.findViewById(R.id.tv_attention_num);
            addAttentioned = itemView.findViewById(R.id.add_attentioned);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);

            // With isJump equal to 1, the activity class is looked up by the name in
            // androidAddress and gets androidParams as "json_parameter". Any exception, such as an
            // unknown class name, is printed and nothing opens. Any other isJump value opens
            // PersonalMatrixActivity with "matrix_id".
            itemView.setOnClickListener(v -> {
                if (areaMatrix.isJump == 1) {
                    try {
                        Intent intent = new Intent(itemView.getContext(), Class.forName(areaMatrix.androidAddress));
                        intent.putExtra("json_parameter", areaMatrix.androidParams);
                        itemView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                    intent.putExtra("matrix_id", areaMatrix.matrixId);
                    itemView.getContext().startActivity(intent);
                }

            });

            // If UITools.toLogin returns null, the click does nothing and the button stays as it
            // is.
            tvAttent.setOnClickListener(v -> {
                User user = UITools.toLogin(itemView.getContext());
                if (user == null) {
                    return;
                }
                // Hides the button and spins the loading image until one of the callbacks below
                // restores the button.
                addAttentioned.setVisibility(View.VISIBLE);
                tvAttent.setVisibility(View.GONE);
                addAttentioned.startAnimation(animation);
                // Captures the item now, so the callback toggles the clicked item even if the
                // holder has been rebound to another row by the time the reply arrives.
                final AreaMatrix clicked = areaMatrix;
                FollowUtils.followOrCancel(itemView.getContext(), areaMatrix.matrixId
                        , user.getId(), areaMatrix.isFollow, new FollowUtils.FollowCallBack() {
                            @Override
                            public void onSucc(Matrixlist matrixlist, String msg) {
                                // Flips the local flag instead of reloading: 1 becomes 0, and any
                                // other value becomes 1.
                                if (clicked.isFollow == 1) {
                                    clicked.isFollow = 0;
                                } else {
                                    clicked.isFollow = 1;
                                }
                                // Returns -1 when addList has swapped the contents since the
                                // click, and then no row is refreshed. Otherwise notifyItemChanged
                                // rebinds that row, which redraws the button from the new flag.
                                int index = areaMatrixList.indexOf(clicked);
                                if (index >= 0) {
                                    areaMatrixList.set(index, clicked);
                                    notifyItemChanged(index, clicked);
                                }

                                //吐司
                                UITools.toastShowLong(itemView.getContext(), msg);
                                addAttentioned.clearAnimation();
                                addAttentioned.setVisibility(View.GONE);
                                tvAttent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String message) {
                                // On failure the flag is left unchanged, so the button shows its
                                // old state again along with the error message.
                                addAttentioned.clearAnimation();
                                addAttentioned.setVisibility(View.GONE);
                                tvAttent.setVisibility(View.VISIBLE);
                                UITools.toastShowLong(itemView.getContext(), message);
                            }
                        });
            });
        }


    }
}
