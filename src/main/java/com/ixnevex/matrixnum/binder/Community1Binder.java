/*
 * Binds a MicInfos community post to a card showing the author, text with an optional topic,
 * address, first cover image, liker avatars, comments and like state. The view holder builds its
 * two nested lists and its click handlers once. Those handlers read the holder's micInfos, which
 * onBindViewHolder replaces on each bind; the bind also clears the lazily built CommunityUtils so
 * that the next like, share or preview acts on the new post. Comment and reply taps are forwarded
 * to the OnCommentListener with the card's adapter position. Like toggles change micInfos in place
 * and refresh the count and avatar strip directly, without a rebind.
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

import me.drakeet.multitype.ItemViewBinder;

public class Community1Binder extends ItemViewBinder<MicInfos, Community1Binder.Community1ViewHolder> {

    /**
     * May be null; both places that use it check for null first.
     */
    private OnCommentListener onCommentListener;

    public Community1Binder(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    protected Community1ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Community1ViewHolder(inflater.inflate(R.layout.item_matrix_community1_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Community1ViewHolder holder, @NonNull MicInfos infos) {
        holder.micInfos = infos;
        // Cleared so the like, share and preview handlers build a fresh helper for this post
        // instead of reusing the previous post's.
        holder.communityUtils = null;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), infos.headPic, holder.imageUserHead);
        holder.tvUserName.setText(infos.memberName);
        holder.tvTime.setText(infos.createTime);
        // With a topic, the content is built by UITools.getSpannableString from the content and
        // the topic name; otherwise the plain content is shown.
        if (!TextUtils.isEmpty(infos.topicName)) {
            holder.tvContent.setText(UITools.getSpannableString(holder.itemView.getContext(), infos.content, infos.topicName));
        } else {
            holder.tvContent.setText(infos.content);
        }

        // Set again on each bind so the lambda captures this bind's infos. With a topic, a tap
        // opens the topic list ("class_type" = "topic"); without one, it opens the post details.
        holder.tvContent.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(infos.topicName)) {
                Intent intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id", infos.topicId);
                intent.putExtra("title", infos.topicName);
                holder.itemView.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(holder.itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", infos.id);
                holder.itemView.getContext().startActivity(intent);
            }

        });

        if (!TextUtils.isEmpty(infos.address)) {
            holder.tvAddr.setText(infos.address);
            holder.tvAddr.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddr.setVisibility(View.GONE);
        }

        // Both conditions are needed: a likeNum of 5 with an empty likeUsers list still hides the
        // like row.
        if (infos.likeNum > 0 && infos.likeUsers.size() > 0) {
            holder.likeNum.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_num, infos.likeNum)));
            holder.linearLike.setVisibility(View.VISIBLE);
        } else {
            holder.linearLike.setVisibility(View.GONE);
        }

        // img holds comma-separated URLs, and only the first is used as the cover. "a,b" loads
        // "a"; an empty img splits to one empty string, so the cover is hidden.
        String[] images = infos.img.split(",");
        if (images.length > 0 && !TextUtils.isEmpty(images[0])) {
            Glide.with(holder.itemView.getContext()).load(images[0]).into(holder.imageCover);
            holder.imageCover.setVisibility(View.VISIBLE);
        } else {
            holder.imageCover.setVisibility(View.GONE);
        }

        //加载点赞信息
        if (infos.likeUsers != null && infos.likeUsers.size() > 0) {
            holder.likeAdapter.addList(infos.likeUsers);
        }

        //加载评论
        if (infos.commentsList != null && infos.commentsList.size() > 0) {
            holder.commentAdapter.addList(infos.commentsList);
            holder.recyclerComment.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerComment.setVisibility(View.GONE);
        }
        // isLike 1 shows the liked heart; any other value shows the default heart.
        if (infos.isLike == 1) {
            holder.imageLike.setImageResource(R.mipmap.ic_matrix_iv_heart_like);
        } else {
            holder.imageLike.setImageResource(R.mipmap.matrix_media_iv_heart);
        }

    }

    class Community1ViewHolder extends RecyclerView.ViewHolder {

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
        private ImageView imageCover;

        private LinearLayout linearLike;

        private CommunityLikeAdapter likeAdapter;
        private CommunityCommentAdapter commentAdapter;
        private MicInfos micInfos;

        private CommunityUtils communityUtils;
        /**
         * Parsed from the logged-in user's id on each like tap, then used to tag the avatar that
         * is added and to find the one to remove.
         */
        private long memberId;

        public Community1ViewHolder(@NonNull View itemView) {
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
            imageCover = itemView.findViewById(R.id.image_cover);

            linearLike = itemView.findViewById(R.id.linear_like);

            //加载点赞头像列表
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            // Liker avatars scroll in a single horizontal strip.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerLike.setLayoutManager(manager);
            likeAdapter = new CommunityLikeAdapter();
            recyclerLike.setAdapter(likeAdapter);

            //加载评论列表
            LinearLayoutManager manager1 = new LinearLayoutManager(itemView.getContext());
            recyclerComment.setLayoutManager(manager1);
            // A reply tap passes the card's current adapter position along with the reply target's
            // id and name.
            commentAdapter = new CommunityCommentAdapter((replyId, replyName) -> {
                if (onCommentListener != null) {
                    onCommentListener.onReplys(getAdapterPosition(), replyId, replyName);
                }

            });
            recyclerComment.setAdapter(commentAdapter);

            //点赞
            imageLike.setOnClickListener(v -> {
                // Built on the first like, share or preview after each bind and reused until the
                // next bind, keeping the micInfos current at that moment.
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }

                // A like goes ahead only when a user with a non-empty id is returned.
                User user = UITools.toLogin(itemView.getContext());
                if (user != null && !TextUtils.isEmpty(user.getId())) {
                    try {
                        // A numeric id such as "1024" gives 1024; a non-numeric id falls back to
                        // 0.
                        memberId = Long.parseLong(user.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        memberId = 0;
                    }
                    communityUtils.micPraise(imageLike, new CommunityUtils.MicPraiseCallBack() {
                        @Override
                        public void onLike(String headPic) {
                            MicInfos.Like like = new MicInfos.Like();
                            like.id = memberId;
                            like.headPic = headPic;
                            // Caps the avatar list at ten. When it already holds ten, the oldest
                            // entry (index 0) is dropped before the new one is appended, so the
                            // size stays at ten while likeNum keeps counting past it.
                            if (micInfos.likeUsers.size() < 10) {
                                micInfos.likeUsers.add(like);
                            } else {
                                micInfos.likeUsers.remove(0);
                                micInfos.likeUsers.add(like);
                            }
                            micInfos.likeNum++;
                            likeNum.setText(String.format(itemView.getContext().getResources().getString(R.string.matrix_like_num, micInfos.likeNum)));
                            linearLike.setVisibility(View.VISIBLE);
                            likeAdapter.addList(micInfos.likeUsers);
                        }

                        @Override
                        public void onDisLike(String headPic) {
                            MicInfos.Like like = new MicInfos.Like();
                            like.id = memberId;
                            like.headPic = headPic;
                            // Removes only the first avatar whose id matches. The break is needed
                            // because removing from the list and then continuing the for-each
                            // would throw ConcurrentModificationException.
                            for (MicInfos.Like like1 : micInfos.likeUsers) {
                                if (like1.id == memberId) {
                                    micInfos.likeUsers.remove(like1);
                                    break;
                                }
                            }
                            // The count drops by one whether or not a matching avatar was found,
                            // since the list holds at most ten of the likers.
                            micInfos.likeNum--;
                            likeNum.setText(String.format(itemView.getContext().getResources().getString(R.string.matrix_like_num, micInfos.likeNum)));
                            likeAdapter.addList(micInfos.likeUsers);
                            // The like row hides only when no avatars remain, even if the count is
                            // still above zero.
                            if (micInfos.likeUsers.size() < 1) {
                                linearLike.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            });

            //分享
            imageShare.setOnClickListener(v -> {
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }

                communityUtils.shareMic();
            });

            //图片预览
            imageCover.setOnClickListener(v -> {
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(micInfos, itemView.getContext());
                }

                communityUtils.showImageBigView(imageCover, null, 0);
            });

            tvComment.setOnClickListener(v -> {
                if (onCommentListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
                    // not currently bound to an adapter position.
                    onCommentListener.onComments(getAdapterPosition());
                }

            });

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), MicroDetailsActivity.class);
                intent.putExtra("mic_id", micInfos.id);
                itemView.getContext().startActivity(intent);
                // The post's long id is cast to int for the click event, and an empty string is
                // sent as the url.
                GSEventManager.getInstance().itemClickEvent((int) micInfos.id,micInfos.content,"");
            });

        }
    }
}
