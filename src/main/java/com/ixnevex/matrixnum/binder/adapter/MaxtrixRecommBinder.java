/*
 * Lists accounts, each with a round logo, a name, a follower count and a follow chip. The holder
 * keeps the bound MatrixInfo, so its click listeners, set once when the holder is made, act on the
 * current row. A tap on the row opens PersonalMatrixActivity by matrix_id. A tap on the chip goes
 * through UITools.toLogin and then follows or unfollows through FollowUtils. On success the item's
 * is_follow flips locally and its row is rebound, which redraws the chip through showFollow.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended or found accounts: logo, name, followers and a follow chip; a tap opens the
 * account.
 */
public class MaxtrixRecommBinder extends RecyclerView.Adapter<MaxtrixRecommBinder.ViewHolder> {
    /**
     * A private copy refilled by addList; after a follow change the holders look items up here by
     * identity.
     */
    private final List<MatrixInfo> matrixInfos = new ArrayList<>();

    /** shows the given list in place of the rows (type: the list it came from) */
    public void addList(List<MatrixInfo> list, int type) {
        matrixInfos.clear();
        matrixInfos.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_nm_matrix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatrixInfo info = matrixInfos.get(position);
        // Stored on the holder so the listeners set in the constructor read the item bound now,
        // not the one bound when the holder was made.
        holder.info = info;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), info.matrix_logo, holder.imageLogo);
        holder.mediaName.setText(info.matrix_name);
        // The string resource is a format pattern that takes followNum as its argument.
        holder.tvAttentionNum.setText(String.format(holder.itemView.getResources().getString(R.string.matrix_like_short_attent_num), info.followNum));
        showFollow(holder.tvAttent, info.is_follow == 1);
    }

    /**
     * A followed account gets grey text and outline; an account not followed gets the theme colour
     * from ServerConfig and the add label. The chip's background has to be a GradientDrawable, as
     * the cast requires, for the 2-pixel outline to take the colour.
     */
    static void showFollow(TextView tvAttent, boolean followed) {
        int color = followed ? Color.parseColor("#D4D4D4") : ServerConfig.getThemeColor(tvAttent.getContext());
        tvAttent.setText(tvAttent.getResources().getString(followed ? R.string.matrix_like_media_attented : R.string.matrix_like_media_attent_add));
        tvAttent.setTextColor(color);
        ((GradientDrawable) tvAttent.getBackground()).setStroke(2, color);
    }

    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    /**
     * Not static, so its listeners can reach matrixInfos and notifyItemChanged of the adapter that
     * made it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageLogo;
        TextView mediaName, tvAttentionNum, tvAttent;
        MatrixInfo info;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            mediaName = itemView.findViewById(R.id.media_name);
            tvAttentionNum = itemView.findViewById(R.id.tv_attention_num);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", info.matrix_id);
                v.getContext().startActivity(intent);
            });
            tvAttent.setOnClickListener(v -> {
                User user = UITools.toLogin(v.getContext());
                // When toLogin gives no user, the tap stops here and no request is made.
                if (user == null) return;
                // Captured before the request, so the callback updates the tapped item even if the
                // holder is rebound to another item in the meantime.
                MatrixInfo tapped = info;
                FollowUtils.followOrCancel(v.getContext(), tapped.matrix_id, user.getId(), tapped.is_follow, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String msg) {
                        // The flag is flipped by hand: 1 becomes 0, and any other value becomes 1.
                        tapped.is_follow = tapped.is_follow == 1 ? 0 : 1;
                        // The position is looked up again because rows may have moved or been
                        // replaced during the request; -1 means the item is gone, and nothing is
                        // redrawn.
                        int pos = matrixInfos.indexOf(tapped);
                        if (pos >= 0) notifyItemChanged(pos);
                        UITools.toastShowLong(v.getContext(), msg);
                    }

                    @Override
                    public void onFail(String message) {
                        UITools.toastShowLong(v.getContext(), message);
                    }
                });
            });
        }
    }
}
