/*
 * Binds a NewPolitic question to a row with the asker's avatar, at most one thumbnail, the asker
 * and media names, a replied or unreplied label and the question text. The isMine flag is fixed
 * per binder instance and decides whether the asker appears as the mine label or as
 * member_nickname. The holder keeps the bound item, so its click listener, set once, opens that
 * item's url through JumpUtils and then logs the click with GSEventManager.
 */
package com.ixnevex.matrixnum.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.JumpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PoliticReply1Binder extends ItemViewBinder<NewPolitic, PoliticReply1Binder.Reply1ViewHolder> {
    private boolean isMine = false;

    public PoliticReply1Binder(boolean isMine) {
        this.isMine = isMine;
    }

    @Override
    protected Reply1ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Reply1ViewHolder(inflater.inflate(R.layout.item_matrix_politic_reply_one_img, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Reply1ViewHolder holder, @NonNull NewPolitic items) {
        holder.items = items;
        Glide.with(holder.itemView).load(items.head_pic).into(holder.ivLogo);
        // Only the first image is used. A null or empty img list hides the thumbnail, so a
        // recycled row does not keep showing its previous image.
        if (items.img != null && !items.img.isEmpty()) {
            Glide.with(holder.itemView).load(items.img.get(0)).into(holder.imageThumb);
            holder.imageThumb.setVisibility(View.VISIBLE);
        } else {
            holder.imageThumb.setVisibility(View.GONE);
        }

        // The flag is the same for every row this binder draws, so either all askers show the mine
        // label or all show their nicknames.
        if (isMine) {
            holder.tvAsker.setText(holder.itemView.getResources().getString(R.string.matrix_like_mine));
            holder.tvAsker.setTextColor(Color.parseColor("#424242"));
        } else {
            holder.tvAsker.setText(items.member_nickname);
            holder.tvAsker.setTextColor(Color.parseColor("#CE2417"));
        }

        holder.tvMediaer.setText(items.matrix_name);

        // The reply state depends only on answer: non-empty means replied, and null or empty means
        // no reply yet.
        if (!TextUtils.isEmpty(items.answer)) {
            holder.replyState.setText(holder.itemView.getResources().getString(R.string.matrix_like_replied));
        } else {
            holder.replyState.setText(holder.itemView.getResources().getString(R.string.matrix_like_no_reply));
        }
        holder.tvTitle.setText(items.question);

    }

    class Reply1ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivLogo;
        private TextView tvAsker, tvMediaer, tvTitle, replyState;
        private ImageView imageThumb;
        private NewPolitic items;

        public Reply1ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvAsker = itemView.findViewById(R.id.tv_asker);
            tvMediaer = itemView.findViewById(R.id.tv_mediaer);
            replyState = itemView.findViewById(R.id.reply_state);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imageThumb = itemView.findViewById(R.id.image_thumb);

            itemView.setOnClickListener(v -> {
                // Rows without a url ignore taps. The image argument is the first entry of img, or
                // an empty string when there is none, and the click is logged only after the
                // navigation call.
                if (!TextUtils.isEmpty(items.url)) {
                    String img = "";
                    if (items.img != null && items.img.size() > 0) img = items.img.get(0);
                    JumpUtils.navigateH5(v.getContext(), items.question, items.url, img, items.id, false);
                    GSEventManager.getInstance().itemClickEvent(items.id, items.question, items.url);
                }
            });
        }
    }
}
