/*
 * Binds one MicInfos post into a community feed card with avatar, name, time, text, address, a
 * like strip, at most two cover pictures and inline comments. onBindViewHolder fills the views and
 * stores the item in the holder, while the holder's constructor attaches most click listeners
 * once; those listeners read the holder's current micInfos, so they act on whichever item was
 * bound last. A like click needs a logged-in user and then edits the item's likeUsers and likeNum
 * in place, so a later rebind of the same object shows the same state. Comment and reply taps go
 * out through the OnCommentListener given to the constructor, together with the card's adapter
 * position.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.adapter.CommunityCommentAdapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityLikeAdapter;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.ui.activity.MicroDetailsActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.CommunityUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class Community2Binder extends ItemViewBinder<MicInfos, Community2Binder.Community2ViewHolder>{

    /**
     * May be null; every use below checks it first, so a binder built with null simply ignores
     * comment taps.
     */
    private OnCommentListener onCommentListener;

    public Community2Binder(OnCommentListener onCommentListener){
        this.onCommentListener = onCommentListener;
    }

    @Override
    protected Community2ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new Community2ViewHolder(inflater.inflate(R.layout.item_matrix_community2_layout,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Community2ViewHolder holder, @NonNull MicInfos micInfos) {
        // The constructor's listeners read this field, so it must point to the new item before any
        // click on the recycled card can fire.
        holder.micInfos = micInfos;
        // Dropping the helper makes the next like, share or cover click build a new one from this
        // item, not from the post the card showed before.
        holder.communityUtils = null;
        GlideUtils.loadCircleImage(holder.itemView.getContext(),micInfos.headPic,holder.imageUserHead);
        holder.tvUserName.setText(micInfos.memberName);
        holder.tvTime.setText(micInfos.createTime);
        // With a topic name, UITools.getSpannableString builds the text from both content and
        // topicName; otherwise plain content is shown.
        if (!TextUtils.isEmpty(micInfos.topicName)){
            holder.tvContent.setText(UITools.getSpannableString(holder.itemView.getContext(),
                    micInfos.content,
                    micInfos.topicName));
        }else {
            holder.tvContent.setText(micInfos.content);
        }
        // Set on every bind so it captures this item: a topic post opens ShortClassActivity with
        // class_type "topic", the topic id and title, any other post opens MicroDetailsActivity
        // keyed by mic_id.
        holder.tvContent.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(micInfos.topicName)){
                //这是topic
                Intent t = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
                t.putExtra("class_type","topic");
                t.putExtra("id",micInfos.topicId);
                t.putExtra("title",micInfos.topicName);
                holder.itemView.getContext().startActivity(t);
            }else {
                //动态小视频
                Intent intent = new Intent(holder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id",micInfos.id);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        // An empty or null address hides the row, so a recycled card never shows the address of an
        // earlier post.
        if (!TextUtils.isEmpty(micInfos.address)){
            holder.tvAddr.setText(micInfos.address);
            holder.tvAddr.setVisibility(View.VISIBLE);
        }else {
            holder.tvAddr.setVisibility(View.GONE);
        }
        // Both a positive count and at least one listed liker are needed; for example likeNum 3
        // with a null or empty likeUsers hides the strip.
        if (micInfos.likeNum > 0 && micInfos.likeUsers != null && micInfos.likeUsers.size() > 0){
            // The count is placed into the matrix_like_num format string.
            holder.likeNum.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_num), micInfos.likeNum));
            holder.linearLike.setVisibility(View.VISIBLE);
        }else {
            holder.linearLike.setVisibility(View.GONE);
        }
        //只显示前两张图
        String[] covers = micInfos.img.split(",");
        // Only the first two covers are used: "a,b,c" loads a and b. One picture fills the first
        // cover alone, and none clears both, so a recycled card keeps no pictures of another.
        if(covers.length>1){
            Glide.with(holder.itemView.getContext()).load(covers[0]).into(holder.imageCover1);
            Glide.with(holder.itemView.getContext()).load(covers[1]).into(holder.imageCover2);
        }else {
            // An empty img splits to a single empty element, which is passed as null instead of an
            // empty path.
            Glide.with(holder.itemView.getContext()).load(TextUtils.isEmpty(covers[0]) ? null : covers[0]).into(holder.imageCover1);
            Glide.with(holder.itemView.getContext()).clear(holder.imageCover2);
        }
        // With no likers the adapter is left as it is; the strip is already hidden by the check
        // above in that case.
        if (micInfos.likeUsers != null && micInfos.likeUsers.size() > 0){
            holder.likeAdapter.addList(micInfos.likeUsers);
        }
        // The comment list is only shown when the post has at least one comment.
        if (micInfos.commentsList != null && micInfos.commentsList.size() > 0){
            holder.commentAdapter.addList(micInfos.commentsList);
            holder.recyclerComment.setVisibility(View.VISIBLE);
        }else {
            holder.recyclerComment.setVisibility(View.GONE);
        }

        // Only the value 1 shows the filled heart; any other value shows the plain one.
        if (micInfos.isLike == 1){
            holder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        }else {
            holder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
        }
    }

    /**
     * Non-static, so its lambdas can reach the binder's onCommentListener.
     */
    class Community2ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageUserHead;
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvAddr;
        private TextView likeNum;
        private RecyclerView recyclerLike;
        private RecyclerView recyclerComment;
        private TextView tvComment;
        private ImageView imageShare;
        private ImageView imageLike;
        private ImageView imageCover1;
        private ImageView imageCover2;
        private LinearLayout linearLike;
        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;

        private CommunityUtils communityUtils;
        private MicInfos micInfos;
        /**
         * Id of the user who last clicked like; onLike and onDisLike read it to add or find that
         * user's entry.
         */
        private long memberId;

        public Community2ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageUserHead = itemView.findViewById(R.id.image_user_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAddr = itemView.findViewById(R.id.tv_addr);
            likeNum = itemView.findViewById(R.id.like_num);
            recyclerLike = itemView.findViewById(R.id.recycler_like);
            recyclerComment = itemView.findViewById(R.id.recycler_comment);
            tvComment = itemView.findViewById(R.id.tv_comment);
            imageShare = itemView.findViewById(R.id.image_share);
            imageLike = itemView.findViewById(R.id.image_like);
            imageCover1 = itemView.findViewById(R.id.image_cover1);
            imageCover2 = itemView.findViewById(R.id.image_cover2);
            linearLike = itemView.findViewById(R.id.linear_like);
            // Horizontal, so liker avatars run in one row.
            LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerLike.setLayoutManager(linearLayoutManager);
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);
            recyclerComment.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // The comment adapter reports the id and name of the tapped comment; they are
            // forwarded with this card's position.
            commentAdapter = new CommunityCommentAdapter((id, name) -> {
                if (onCommentListener != null){//点击评论回复,谁评论的，谁就回复
                    // getAdapterPosition returns RecyclerView.NO_POSITION while the holder has no
                    // bound position, so listeners may receive -1.
                    onCommentListener.onReplys(getAdapterPosition(),id,name);
                }
            });
            recyclerComment.setAdapter(commentAdapter);

            imageLike.setOnClickListener(view -> {
                // Created once per bind from the bound item at the first click, then reused by
                // later like, share and cover clicks.
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // A null user or one without an id stops here, before any like state changes.
                User user = UITools.toLogin(itemView.getContext());//点赞首先要登录的
                if (user == null || TextUtils.isEmpty(user.getId())){
                    return;
                }
                try {
                    // A non-numeric id falls back to 0, so the entry added by onLike gets id 0 and
                    // onDisLike will look for id 0.
                    memberId = Long.parseLong(user.getId());
                } catch (Exception e){
                    e.printStackTrace();
                    memberId = 0;
                }
                // micPraise is handed the heart view and answers through onLike or onDisLike,
                // which update the local copy of the post.
                communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String headPic) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        if (micInfos.likeUsers == null){
                            micInfos.likeUsers = new ArrayList<>();
                        }
                        // The list holds at most ten avatars; with ten listed, u1..u10 becomes
                        // u2..u10 followed by the new entry.
                        if (micInfos.likeUsers.size() < 10){//不满10个，直接添加到最后面
                            micInfos.likeUsers.add(like);
                        }else {//先删除最左边一个，再添加自己到最后面
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // likeNum counts all likes, not only the listed ones, so it keeps rising
                        // after the list reaches ten.
                        micInfos.likeNum++;
                        likeNum.setText(String.format(itemView.getContext().getResources().getString(R.string.matrix_like_num), micInfos.likeNum));
                        likeAdapter.addList(micInfos.likeUsers);
                        linearLike.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDisLike(String headPic) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        //删除自己点过的赞
                        for (MicInfos.Like love : micInfos.likeUsers){
                            if (love.id == memberId){
                                micInfos.likeUsers.remove(love);
                                // Leaving the loop right after remove keeps the for-each iterator
                                // from stepping over a changed list, which would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                        // The count drops by one even when no entry with memberId was found in the
                        // list.
                        micInfos.likeNum--;
                        likeNum.setText(String.format(itemView.getContext().getResources().getString(R.string.matrix_like_num), micInfos.likeNum));
                        likeAdapter.addList(micInfos.likeUsers);
                        // The strip hides once the list is empty, even if likeNum is still above
                        // zero.
                        if (micInfos.likeUsers.size() < 1){
                            linearLike.setVisibility(View.GONE);
                        }
                    }
                });
            });

            imageShare.setOnClickListener(view -> {
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Uses the helper built from the currently bound item.
                communityUtils.shareMic();
            });

            imageCover1.setOnClickListener(view -> {
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Index 0 opens the first cover in the large view.
                communityUtils.showImageBigView(imageCover1,null,0);
            });
            imageCover2.setOnClickListener(view -> {
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                communityUtils.showImageBigView(imageCover1,null,1);
            });

            tvComment.setOnClickListener(view -> {
                if (onCommentListener != null){
                    // Asks the host to open comment entry for this card's position.
                    onCommentListener.onComments(getAdapterPosition());
                }
            });

            // A tap on the card outside the views with their own listeners opens the post's
            // MicroDetailsActivity by mic_id.
            itemView.setOnClickListener(view -> {
                //动态小视频
                Intent intent = new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id",micInfos.id);
                itemView.getContext().startActivity(intent);
                // The id is narrowed to int for the event, so ids beyond the int range keep only
                // their low 32 bits.
                GSEventManager.getInstance().itemClickEvent((int) micInfos.id,
                        micInfos.content, "");
            });
        }
    }

}
