/*
 * Binds a NewPolitic question to a row laid out for several thumbnails, with a badge that shows
 * the image count. onBindViewHolder fills the avatar, images, asker, media name, reply state and
 * question text. isMine is fixed per binder instance and replaces the asker's nickname with the
 * mine label. The holder keeps the bound item, so its click listener, wired once, opens the
 * current item's url and reports the click.
 */
package com.ixnevex.matrixnum.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class PoliticReply3Binder extends ItemViewBinder<NewPolitic, PoliticReply3Binder.Reply3ViewHolder> {
    private boolean isMine = false;

    public PoliticReply3Binder(boolean isMine) {
        this.isMine = isMine;
    }

    @Override
    protected Reply3ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Reply3ViewHolder(inflater.inflate(R.layout.item_matrix_politic_reply_three_img, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Reply3ViewHolder holder, @NonNull NewPolitic items) {
        holder.items = items;
        Glide.with(holder.itemView).load(items.head_pic).into(holder.ivLogo);
        // img must hold at least two entries: both get calls run unconditionally, so a null list
        // or a list with fewer than two images throws here.
        Glide.with(holder.itemView).load(items.img.get(0)).into(holder.image1);
        Glide.with(holder.itemView).load(items.img.get(1)).into(holder.image2);
        // The third slot appears only with three or more images. The badge formats the
        // matrix_like_thumb_num string with the total count; for example, five images pass 5 even
        // though only three thumbnails are shown.
        if (items.img.size() > 2) {
            Glide.with(holder.itemView).load(items.img.get(2)).into(holder.image3);
            holder.tvImgNum.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_thumb_num), items.img.size()));
            holder.frameImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the third slot's space reserved in the layout for
            // two-image rows.
            holder.frameImg.setVisibility(View.INVISIBLE);
        }

        // Both branches set the asker color as well as the text, so the mine label and a nickname
        // each always get their own color.
        if (isMine) {
            holder.tvAsker.setText(holder.itemView.getContext().getResources().getString(R.string.matrix_like_mine));
            holder.tvAsker.setTextColor(Color.parseColor("#424242"));
        } else {
            holder.tvAsker.setText(items.member_nickname);
            holder.tvAsker.setTextColor(Color.parseColor("#CE2417"));
        }

        holder.tvMediaer.setText(items.matrix_name);

        // The row reads as replied when answer is non-empty and as unreplied otherwise.
        if (!TextUtils.isEmpty(items.answer)) {
            holder.replyState.setText(holder.itemView.getResources().getString(R.string.matrix_like_replied));
        } else {
            holder.replyState.setText(holder.itemView.getResources().getString(R.string.matrix_like_no_reply));
        }
        holder.tvTitle.setText(items.question);

    }

    class Reply3ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivLogo;
        private TextView tvAsker, tvMediaer, tvTitle, replyState, tvImgNum;
        private ImageView image1,image2,image3;
        private FrameLayout frameImg;
        private NewPolitic items;

        public Reply3ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvAsker = itemView.findViewById(R.id.tv_asker);
            tvMediaer = itemView.findViewById(R.id.tv_mediaer);
            replyState = itemView.findViewById(R.id.reply_state);
            tvTitle = itemView.findViewById(R.id.tv_title);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            frameImg = itemView.findViewById(R.id.frame_img);
            image3 = itemView.findViewById(R.id.image3);
            tvImgNum = itemView.findViewById(R.id.tv_img_num);
            itemView.setOnClickListener(v -> {
                // Taps do nothing without a url. The first image, or an empty string when there is
                // none, is passed to the H5 page, and the click event is logged after navigation.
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
