/*
 * Binds one MicInfos post into a feed card that shows its pictures in a three-column grid instead
 * of fixed cover views. It fills avatar, name, time, text, address, like strip and comments as the
 * two-cover card does, and hands the split img list to CommunityImage9Adapter only when it holds
 * more than three entries. The holder's constructor sizes the grid from the window width and
 * attaches click listeners once; they read the holder's current micInfos, so they follow whichever
 * item was bound last. Like clicks require a logged-in user and then change likeUsers and likeNum
 * on the item itself, while comment and reply taps go to the OnCommentListener with the adapter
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.adapter.CommunityCommentAdapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityImage9Adapter;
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

public class CommunityMoreBinder extends ItemViewBinder<MicInfos, CommunityMoreBinder.CommunityMoreViewHolder> {

    /**
     * May be null; it is checked before each use, so comment taps are then ignored.
     */
    private OnCommentListener onCommentListener;

    public CommunityMoreBinder(OnCommentListener onCommentListener){
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    protected CommunityMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new CommunityMoreViewHolder(inflater.inflate(R.layout.item_matrix_community_more_layout,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CommunityMoreViewHolder holder, @NonNull MicInfos micInfos) {
        // Must be set before any click on the recycled card, since the constructor's listeners
        // read this field.
        holder.micInfos = micInfos;
        // Cleared so the next like or share click builds a helper from this item instead of the
        // previous post.
        holder.communityUtils = null;
        GlideUtils.loadCircleImage(holder.itemView.getContext(),micInfos.headPic,holder.imageUserHead);
        holder.tvUserName.setText(micInfos.memberName);
        holder.tvTime.setText(micInfos.createTime);
        // A topic name makes UITools.getSpannableString combine content and topicName; otherwise
        // plain content is shown.
        if (!TextUtils.isEmpty(micInfos.topicName)){
            holder.tvContent.setText(UITools.getSpannableString(holder.itemView.getContext(),
                    micInfos.content,
                    micInfos.topicName));
        }else {
            holder.tvContent.setText(micInfos.content);
        }
        // Re-attached on each bind to capture this item: topic posts open ShortClassActivity with
        // class_type "topic", id and title, others open MicroDetailsActivity by mic_id.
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
        // Hiding the row for a null or empty address stops a recycled card from showing another
        // post's address.
        if (!TextUtils.isEmpty(micInfos.address)){
            holder.tvAddr.setText(micInfos.address);
            holder.tvAddr.setVisibility(View.VISIBLE);
        }else {
            holder.tvAddr.setVisibility(View.GONE);
        }
        // The strip needs a positive count and at least one listed liker; likeNum 2 with an empty
        // likeUsers hides it.
        if (micInfos.likeNum > 0 && micInfos.likeUsers != null && micInfos.likeUsers.size() > 0){
            // The count is passed as a format argument to getString for matrix_like_num.
            holder.likeNum.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_num,micInfos.likeNum)));
            holder.linearLike.setVisibility(View.VISIBLE);
        }else {
            holder.linearLike.setVisibility(View.GONE);
        }
        // img must be non-null here; entries are separated by commas.
        String[] covers = micInfos.img.split(",");
        // Only four or more entries reach the grid adapter; "a,b,c" leaves it untouched.
        if(covers.length > 3){
            holder.image9Adapter.addItems(covers);
        }
        // When there are no likers the adapter is not updated, and the strip is already hidden
        // above.
        if (micInfos.likeUsers != null && micInfos.likeUsers.size() > 0){
            holder.likeAdapter.addList(micInfos.likeUsers);
        }
        // The comment list appears only for posts with at least one comment.
        if (micInfos.commentsList != null && micInfos.commentsList.size() > 0){
            holder.commentAdapter.addList(micInfos.commentsList);
            holder.recyclerComment.setVisibility(View.VISIBLE);
        }else {
            holder.recyclerComment.setVisibility(View.GONE);
        }

        // Only isLike 1 shows the filled heart.
        if (micInfos.isLike == 1){
            holder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        }else {
            holder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
        }
    }

    /**
     * Non-static so its lambdas can reach the binder's onCommentListener.
     */
    class CommunityMoreViewHolder extends RecyclerView.ViewHolder {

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
        /**
         * Three-column grid of the post's pictures.
         */
        private RecyclerView recyclerImage9;
        private LinearLayout linearLike;
        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;
        private CommunityImage9Adapter image9Adapter;

        private CommunityUtils communityUtils;
        private MicInfos micInfos;
        /**
         * Id of the user who last clicked like; the praise callbacks use it to add or find that
         * user's entry.
         */
        private long memberId;


        public CommunityMoreViewHolder(@NonNull View itemView) {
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
            recyclerImage9 = itemView.findViewById(R.id.recycler_image9);
            linearLike = itemView.findViewById(R.id.linear_like);
            // Horizontal so liker avatars sit in a single row.
            LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerLike.setLayoutManager(linearLayoutManager);
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);
            recyclerComment.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Forwards the tapped comment's id and name along with this card's position.
            commentAdapter = new CommunityCommentAdapter((id, name) -> {
                if (onCommentListener != null){//点击评论回复,谁评论的，谁就回复
                    // getAdapterPosition is RecyclerView.NO_POSITION while the holder has no bound
                    // position, so -1 can reach the listener.
                    onCommentListener.onReplys(getAdapterPosition(),id,name);
                }
            });
            recyclerComment.setAdapter(commentAdapter);
            ViewGroup.LayoutParams params = recyclerImage9.getLayoutParams();
            // The grid is the window width less 178dp; if dip2px turns 178dp into 534px on a
            // 1080px-wide window, the grid is 546px wide.
            params.width = UITools.getWindowWidth(itemView.getContext()) - UITools.dip2px(itemView.getContext(),178.0F);
            recyclerImage9.setLayoutParams(params);
            // Three columns, so nine pictures fill three rows.
            recyclerImage9.setLayoutManager(new GridLayoutManager(itemView.getContext(),3));
            image9Adapter = new CommunityImage9Adapter();
            recyclerImage9.setAdapter(image9Adapter);

            imageLike.setOnClickListener(view -> {
                // Built lazily from the bound item at the first click and reused until the next bind.
                if (communityUtils == null){
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }
                // Without a user, or with one lacking an id, the click ends before any like state
                // changes.
                User user = UITools.toLogin(itemView.getContext());//点赞首先要登录的
                if (user == null || TextUtils.isEmpty(user.getId())){
                    return;
                }
                try {
                    // A non-numeric id becomes 0, so entries are then added and searched with id
                    // 0.
                    memberId = Long.parseLong(user.getId());
                } catch (Exception e){
                    e.printStackTrace();
                    memberId = 0;
                }
                // micPraise takes the heart view and reports the outcome through onLike or
                // onDisLike, which update the item in place.
                communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                    @Override
                    public void onLike(String headPic) {
                        MicInfos.Like like = new MicInfos.Like();
                        like.id = memberId;
                        like.headPic = headPic;
                        if (micInfos.likeUsers == null){
                            micInfos.likeUsers = new ArrayList<>();
                        }
                        // At most ten avatars are kept; with ten listed, u1..u10 becomes u2..u10
                        // and the new entry.
                        if (micInfos.likeUsers.size() < 10){//不满10个，直接添加到最后面
                            micInfos.likeUsers.add(like);
                        }else {//先删除最左边一个，再添加自己到最后面
                            micInfos.likeUsers.remove(0);
                            micInfos.likeUsers.add(like);
                        }
                        // likeNum counts every like, so it grows past ten while the list stays at
                        // ten.
                        micInfos.likeNum++;
                        likeNum.setText(String.format(itemView.getContext().getResources().getString(R.string.matrix_like_num, micInfos.likeNum)));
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
                                // Breaking right after remove keeps the for-each iterator from
                                // moving over the changed list, which would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                        // Decrements even when no entry with memberId was in the list.
                        micInfos.likeNum--;
                        likeNum.setText(String.format(itemView.getContext().getResources().getString(R.string.matrix_like_num, micInfos.likeNum)));
                        likeAdapter.addList(micInfos.likeUsers);
                        // Hidden only once no likers remain listed, whatever likeNum still says.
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
                // Shares through the helper built from the currently bound item.
                communityUtils.shareMic();
            });

            tvComment.setOnClickListener(view -> {
                if (onCommentListener != null){
                    // Asks the host to open comment entry for this card's position.
                    onCommentListener.onComments(getAdapterPosition());
                }
            });

            // A tap on the card outside its own clickable views opens the post's
            // MicroDetailsActivity by mic_id.
            itemView.setOnClickListener(view -> {
                //动态小视频
                Intent intent = new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id",micInfos.id);
                itemView.getContext().startActivity(intent);
                // The id is cast to int for the event, so ids above the int range keep only their
                // low 32 bits.
                GSEventManager.getInstance().itemClickEvent((int) micInfos.id,
                        micInfos.content, "");
            });
        }
    }
}
