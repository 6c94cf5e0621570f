/*
 * Shows one post, picked by the mic_id argument, with its author, text, location, counts, images
 * and a paged comment list. onViewCreated binds the views and reads the post and user ids. It then
 * starts two independent flows: loadData fetches the details, fills the header through setMicView
 * and reports a view via micinfoScan, while autoRefresh drives loadComments page by page. Comment
 * and reply taps open EditInputActivity for a result, and a matching return triggers another
 * refresh. All Rx subscriptions go into disposables and are cleared in onDestroyView, so no
 * callback reaches views after they are gone.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicCommentResp;
import com.ixnevex.matrixnum.bean.MicDetailsResp;
import com.ixnevex.matrixnum.binder.adapter.CommentAdapter;
import com.ixnevex.matrixnum.binder.adapter.CommunityImage9Adapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.EditInputActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.CommunityUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.StatisticsManager;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MicDetailsFragment extends BaseFragment {

    /**
     * Collects every request subscription of this fragment so onDestroyView can cancel them in one
     * call.
     */
    private Disposables disposables = new Disposables();
    private ImageView imageUserHead, imageCover1, imageCover2, imageCover3;
    private LinearLayout linearCover2;
    private TextView tvUserName, tvTime, tvContent, tvAddr, scanNum, like, commentNum;
    private RecyclerView mRecycler;
    /**
     * Post id from the arguments; it stays 0 when no arguments were set and is sent as-is to every
     * request and to the editor.
     */
    private long micId;
    private MicDetailsResp.Details detailsResp;
    private CommentAdapter commentAdapter;
    /**
     * User id read from ServerConfig in onViewCreated; passed to the details, scan and comment
     * list requests.
     */
    private String memberId;
    /**
     * Next comment page to request; reset to 1 by a refresh and advanced only after a successful
     * load.
     */
    private int mPage=1;
    /**
     * Comments gathered across all loaded pages; cleared when page 1 arrives and handed to the
     * adapter after every load.
     */
    private List<MicCommentResp> micCommentResps = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommunityImage9Adapter image9Adapter;
    private CommunityUtils communityUtils;
    private TextView tvComment;
    private SmartRefreshLayout refreshLayout;
    /**
     * Comment total shown in commentNum, kept so a report can lower it without a new request.
     */
    private int mCurrentCommentCount;

    /**
     * Stores the id under "mic_id", the key onViewCreated reads back; fragment arguments are kept
     * when the system recreates the fragment.
     */
    public static MicDetailsFragment newInstance(long micId) {
        MicDetailsFragment fragment = new MicDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("mic_id", micId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matirx_mic_details_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageUserHead = view.findViewById(R.id.image_user_head);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvTime = view.findViewById(R.id.tv_time);
        tvContent = view.findViewById(R.id.tv_content);
        tvAddr = view.findViewById(R.id.tv_addr);
        scanNum = view.findViewById(R.id.scan_num);
        like = view.findViewById(R.id.like);
        commentNum = view.findViewById(R.id.comment_num);
        mRecycler = view.findViewById(R.id.comm_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        commentAdapter = new CommentAdapter();
        mRecycler.setAdapter(commentAdapter);
        imageCover1 = view.findViewById(R.id.image_cover1);
        linearCover2 = view.findViewById(R.id.linear_cover2);
        imageCover2 = view.findViewById(R.id.image_cover2);
        imageCover3 = view.findViewById(R.id.image_cover3);
        recyclerView = view.findViewById(R.id.recycler_cover3);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        tvComment = view.findViewById(R.id.tv_comment);
        // The listeners must be in place before autoRefresh below, since the refresh they handle
        // is what calls loadComments.
        initRefreshAndLoad(view.getContext());
        // The arguments are read before loadData so the request carries the real id rather than 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            micId = arguments.getLong("mic_id", 0);
        }
        memberId = ServerConfig.getUserId(view.getContext());
        loadData();
        // Created after loadData starts; it is used only from image click listeners, which are
        // attached when the details arrive.
        communityUtils = new CommunityUtils(view.getContext());
        // Shows the header animation and fires the refresh listener, which resets mPage to 1 and
        // loads the first comment page.
        refreshLayout.autoRefresh();
        // 10203: request code for the comment editor
        commentAdapter.setReplyCallBack(pid -> {
            // A null user ends the tap without opening the editor; pid is the comment being
            // replied to.
            User user = UITools.toLogin(view.getContext());
            if (user == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), EditInputActivity.class);
            intent.putExtra("mic_id", micId);
            intent.putExtra("pid", pid);
            startActivityForResult(intent, 10203);
        });
        // The adapter hands back the chosen reason and the comment, and report decides whether the
        // server is called.
        commentAdapter.setOnReportListener((reason, resp) -> {
            report(resp, reason);
        });

        tvComment.setOnClickListener(v -> {
            User user = UITools.toLogin(view.getContext());
            if (user == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), EditInputActivity.class);
            intent.putExtra("mic_id", micId);
            // pid 0 marks a top-level comment on the post rather than a reply.
            intent.putExtra("pid", 0);
            startActivityForResult(intent, 10203);
        });
    }

    /**
     * With a logged-in user that has an id, sends the report with both users' ids and names and a
     * fixed source tag, and updates the list only on success; on failure only the stack trace is
     * printed. Without such a user the comment is removed locally at once, with no request.
     */
    private void report(MicCommentResp resp, String reason) {
        User user = UserManager.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            Disposable disposable = Api.getInstance().service.report(user.getId(), user.getName(), resp.getComment_id(), resp.getContent(), resp.getMember_id(), resp.getMember_name(),
                    "fcmatrix", reason)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        reportSucceed(resp, reason);
                    }, ex -> {
                        ex.printStackTrace();
                    });
            disposables.add(disposable);
        } else {
            reportSucceed(resp, reason);
        }
    }

    /**
     * Picks the toast by comparing reason with the matrix_like_buxiangkan string, then drops the
     * comment from the adapter and lowers the shown count.
     */
    private void reportSucceed(MicCommentResp resp, String reason) {
        if (getResources().getString(R.string.matrix_like_buxiangkan).equals(reason)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.matrix_like_blocked), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.matrix_like_report_success), Toast.LENGTH_SHORT).show();
        }
        commentAdapter.removeComment(resp);
        // Clamped at zero: with a count of 0 the pre-decrement gives -1 and max restores 0;
        // setCommentCount then stores the same value again.
        mCurrentCommentCount = Math.max(0, --mCurrentCommentCount);
        setCommentCount(mCurrentCommentCount);
    }

    /**
     * Auto load-more is off, so later pages load only on an explicit pull-up, and the content
     * stays scrollable during refresh and load.
     */
    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(r -> {
            // A refresh always restarts at page 1; load-more uses whatever page the last success
            // left.
            mPage = 1;
            loadComments();
        });
        refreshLayout.setOnLoadMoreListener(r -> loadComments());
    }

    /**
     * Requests page mPage of the post's comments. On page 1 the gathered list is cleared first, so
     * a refresh replaces rather than appends. Every success then advances mPage, even when the
     * response carried no data, while a failure only ends the spinner and leaves mPage as it was.
     * For example, after pages 1 and 2 load mPage is 3; a refresh sets it to 1 and the next
     * success makes it 2.
     */
    private void loadComments() {
        Disposable disposable = Api.getInstance().service.getMicComments(memberId, micId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(micCommentListResp -> {
                    if (mPage == 1) {
                        micCommentResps.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (micCommentListResp.circleResp != null && micCommentListResp.circleResp.getData != null) {
                        // The server's total replaces the local count, which undoes any decrements
                        // made by reports.
                        setCommentCount(micCommentListResp.circleResp.commentNum);
                        micCommentResps.addAll(micCommentListResp.circleResp.getData);
                    }
                    // The adapter receives the whole gathered list, not only the new page.
                    commentAdapter.addList(micCommentResps);
                    mPage++;
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                });
        disposables.add(disposable);
    }

    /**
     * Formats the count into the matrix_like_comment_list string and also stores it as
     * mCurrentCommentCount, so the shown and kept values stay equal.
     */
    private void setCommentCount(int commentNum) {
        String str = getResources().getString(R.string.matrix_like_comment_list);
        this.commentNum.setText(String.format(str, commentNum));
        mCurrentCommentCount = commentNum;
    }

    /**
     * Chains two requests. The details response is applied on the main thread inside flatMap
     * because setMicView touches views, and the scan call is then made whether or not details were
     * present. The scan result is ignored, and an error in either request only prints its stack
     * trace.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.micDetails(memberId, micId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(micDetailsResp -> {
                    if (micDetailsResp.details != null) {
                        detailsResp = micDetailsResp.details;
                        setMicView();
                    }
                    return Api.getInstance().service.micinfoScan(micId, memberId);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {

                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * Fills the header from detailsResp and attaches the topic, image and like click handlers; it
     * must run on the main thread and only after detailsResp is set.
     */
    private void setMicView() {
        GlideUtils.loadCircleImage(getActivity(), detailsResp.getHead_pic(), imageUserHead);
        tvUserName.setText(detailsResp.getMember_name());
        tvTime.setText(detailsResp.getCreate_time());
        if (!TextUtils.isEmpty(detailsResp.getPosition())) {
            tvAddr.setText(detailsResp.getPosition());
        } else {
            // Without a position the address view is removed from the layout rather than left
            // blank.
            tvAddr.setVisibility(View.GONE);
        }
        scanNum.setText(String.valueOf(detailsResp.getScan_num()));
        like.setText(String.valueOf(detailsResp.getLike_num()));
        changeLikeState(detailsResp.getIs_like());
        if (!TextUtils.isEmpty(detailsResp.getTopic_name())) {
            // With a topic, the text is built by UITools.getSpannableString, and tapping it opens
            // ShortClassActivity for that topic.
            tvContent.setText(UITools.getSpannableString(getActivity(), detailsResp.getContent(), detailsResp.getTopic_name()));
            tvContent.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ShortClassActivity.class);
                intent.putExtra("class_type", "topic");
                intent.putExtra("id", detailsResp.getTopic_id());
                intent.putExtra("title", detailsResp.getTopic_name());
                startActivity(intent);
            });
        } else {
            tvContent.setText(detailsResp.getContent());
        }
        // img holds comma-separated URLs. A value with no comma splits into one element, which is
        // shown in imageCover1 only when it is not empty. Two elements, as in "a,b", fill the
        // paired views, and three or more go to a 3-column grid.
        String[] split = detailsResp.getImg().split(",");
        List<String> picList = Arrays.asList(split);
        if (split.length == 1 && !TextUtils.isEmpty(split[0])) {
            Glide.with(this).load(split[0]).into(imageCover1);
            imageCover1.setVisibility(View.VISIBLE);
            imageCover1.setOnClickListener(v -> {
                // picList is captured so the full-size viewer can page through all images,
                // starting at the tapped index.
                communityUtils.showImageBigView(imageCover1, picList, 0);
            });
        } else if (split.length == 2) {
            Glide.with(this).load(split[0]).into(imageCover2);
            Glide.with(this).load(split[1]).into(imageCover3);
            linearCover2.setVisibility(View.VISIBLE);
            imageCover2.setOnClickListener(v -> {
                communityUtils.showImageBigView(imageCover2, picList, 0);
            });
            imageCover3.setOnClickListener(v -> {
                communityUtils.showImageBigView(imageCover3, picList, 1);
            });
        } else if (split.length >= 3) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The grid width is the window width minus 178dp, converted to pixels by dip2px.
            layoutParams.width = UITools.getWindowWidth(getActivity()) - UITools.dip2px(getActivity(), 178.0f);
            recyclerView.setLayoutParams(layoutParams);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(manager);
            image9Adapter = new CommunityImage9Adapter(picList);
            recyclerView.setAdapter(image9Adapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
        like.setOnClickListener(v -> {
            User mUser = UITools.toLogin(getActivity());
            if (mUser == null) {
                return;
            }
            // Disabled until the request ends, so repeated taps cannot send overlapping like
            // toggles; both the success and the error path enable it again.
            like.setEnabled(false);
            Disposable disposable = Api.getInstance().service.likeMic(detailsResp.getId(), mUser.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(micLikeResp -> {
                        if (micLikeResp.dataResp != null) {
                            // likeId 1 means the post is now liked: the local count rises, the
                            // like is tracked and a message is shown. Any other value lowers the
                            // count; for example, 12 likes become 13 on a like or 11 on an unlike.
                            changeLikeState(micLikeResp.dataResp.likeId);
                            if (micLikeResp.dataResp.likeId == 1) {
                                detailsResp.setLike_num(detailsResp.getLike_num() + 1);
                                Track.like((int) detailsResp.getId());
                                StatisticsManager.thumbsUp(ServerConfig.getUserMobile(), String.valueOf(detailsResp.getId()), detailsResp.getContent(), 1, 4);
                                // showMsg is preferred, and message is the fallback when it is
                                // empty.
                                if (!TextUtils.isEmpty(micLikeResp.showMsg)) {
                                    UITools.toastShowLong(getActivity(), micLikeResp.showMsg);
                                } else {
                                    UITools.toastShowLong(getActivity(), micLikeResp.message);
                                }
                            } else {
                                detailsResp.setLike_num(detailsResp.getLike_num() - 1);
                                Track.disLike((int) detailsResp.getId());
                            }
                            like.setText(String.valueOf(detailsResp.getLike_num()));
                        }
                        like.setEnabled(true);
                    }, throwable -> {
                        throwable.printStackTrace();
                        like.setEnabled(true);
                    });
            disposables.add(disposable);
        });
    }


    /**
     * type 1 selects the filled heart, and any other value the outline. setCompoundDrawables draws
     * with the drawable's own bounds, so the bounds must be set first; the sizes are pixels, 32
     * when liked and 30 otherwise.
     */
    private void changeLikeState(int type) {
        if (type == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_matrix_iv_heart_like);
            drawable.setBounds(0, 0, 32, 32);
            like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.matrix_media_iv_heart);
            drawable.setBounds(0, 0, 30, 30);
            like.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the comment editor with result code 10104 reloads the comments,
        // through the same refresh path as a pull.
        if (requestCode == 10203 && resultCode == 10104) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the views are released, so late responses cannot update
        // detached views.
        disposables.clear();
        super.onDestroyView();
    }
}
