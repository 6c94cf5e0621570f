/*
 * Shows the replies under one comment in a full-width panel anchored to the bottom, and lets the
 * user reply to, delete or report them. onCreate reads the video, comment and matrix ids from the
 * launching intent, sets up the adapter and loads the list through getSecondComment, which picks
 * one of two endpoints depending on whether platId is positive. A reply goes through
 * VideoDYinDialog, started for a result. A successful reply or delete sets isAddComment, moves
 * numChangeType by one and reloads the list. On close or back, retuenData passes the comment id
 * and the net change to the caller only if something changed. Logging in fetches the user's matrix
 * id through loadMatrixId. Each request joins mDisposables, which is cleared in onDestroy along
 * with removal of the login listener.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * description：二级评论
 */
public class SecondaryCommActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_close_child;  //关闭二级评论按钮
    private RecyclerView mRecyclerView;     //二级评论列表
    private FrameLayout frame_head; //点击评论区域 关闭
    private VideoCommentAdapter videoCommentAdapter;     //评论列表的适配器
    private List<VideoCommentResult.ListBean> listSecondComment = new ArrayList<>();      //评论列表数据集合
    private int videoId;       //该评论所在的视频id
    private String mCommentId;        //该评论的评论id
    private LinearLayout linear_bottom;     //回复区域
    /**
     * Set only after a successful reply or delete; retuenData uses it to decide whether to set a
     * result at all.
     */
    private boolean isAddComment = false;
    /**
     * Every request subscription is added here so that onDestroy can clear them together.
     */
    private Disposables mDisposables = new Disposables();
    private int pid;
    private int platId;
    private int videoMatrixId;
    private String videoTitle;
    private String shareUrl;
    private int matrixId;
    /**
     * Net change in reply count for this session, with +1 per reply and -1 per delete; two replies
     * and one delete give 1, which is returned as "num_change".
     */
    private int numChangeType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dy_second_comm);

        img_close_child = (ImageView) findViewById(R.id.img_close_child);
        mRecyclerView = (RecyclerView) findViewById(R.id.second_comm_recycler);
        frame_head = (FrameLayout) findViewById(R.id.frame_head);
        linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        videoId = getIntent().getIntExtra("videoId", 0);
        mCommentId = getIntent().getStringExtra("commentId");
        platId = getIntent().getIntExtra("platId", 0);
        pid = getIntent().getIntExtra("pid", 0);
        videoMatrixId = getIntent().getIntExtra("video_matrixId", 0);
        matrixId = getIntent().getIntExtra("matrix_id", 0);
        UserManager.getInstance().addOnLoginListener(onLoginListener);

        videoTitle = getIntent().getStringExtra("video_title");
        shareUrl = getIntent().getStringExtra("share_url");

        videoCommentAdapter = new VideoCommentAdapter(listSecondComment, this, false, true);
        // A positive platId marks the platform comment source, which gets matrix entry 0.
        // Otherwise the adapter gets the video's matrix id and the user's matrix id.
        if (platId > 0) {
            videoCommentAdapter.setMatrixComein(0);
        } else {
            videoCommentAdapter.setMatrixComein(videoMatrixId);
            videoCommentAdapter.setMatrixId(matrixId);
        }
        videoCommentAdapter.setDeleteComment(this::deleteComment);
        // The report listener passes its arguments in a different order than report declares them,
        // so it swaps reason and comment.
        videoCommentAdapter.setOnReportListener((reason, comment) -> report(comment, reason, videoCommentAdapter));
        mRecyclerView.setAdapter(videoCommentAdapter);

        getSecondComment();

        img_close_child.setOnClickListener(this);
        frame_head.setOnClickListener(this);
        linear_bottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        // Tapping the close icon or the header area above the list both end the screen through
        // retuenData.
        if (id == R.id.img_close_child || id == R.id.frame_head) {
            retuenData();
        } else if (id == R.id.linear_bottom) {
            //评论区域 选择弹出 评论框
            intent = new Intent(this, VideoDYinDialog.class);
            intent.putExtra("videoId", videoId);
            intent.putExtra("commentId", mCommentId);       //该评论的id
            intent.putExtra("platId", platId);
            intent.putExtra("pid", pid);
            intent.putExtra("video_title", videoTitle);
            intent.putExtra("share_url", shareUrl);
            // Request code 10012 is matched in onActivityResult, together with the reply dialog's
            // result code 100012.
            startActivityForResult(intent, 10012);
        }
    }

    /**
     * 举报
     * @param bean
     * @param reason
     * @param videoCommentAdapter
     */
    private void report(VideoCommentResult.ListBean bean, String reason, VideoCommentAdapter videoCommentAdapter) {
        User user = UserManager.getInstance().getUser();
        // With no logged-in user, nothing is sent: the comment is only removed locally and the
        // usual success toast is shown.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            reportSucceed(bean, reason, videoCommentAdapter);
            return;
        }

        String type;
        // The report type follows the adapter's matrixId: a positive value gives "fcmatrix", and
        // zero or negative gives "fcvideo".
        if (videoCommentAdapter.matrixId > 0) {
            type = "fcmatrix";
        } else {
            type = "fcvideo";
        }

        Disposable disposable = Api.getInstance().service.report(user.getId(), user.getName(), bean.getComment_id(), bean.getComment_content(), bean.getId(), bean.getMember_nickname(), type, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> reportSucceed(bean, reason, videoCommentAdapter), throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("举报失败");
                });
        mDisposables.add(disposable);
    }

    private void reportSucceed(VideoCommentResult.ListBean bean, String reason, VideoCommentAdapter videoCommentAdapter) {
        // The reason "don't want to see this comment" is treated as hiding, so the toast says
        // blocked instead of reported; in both cases the comment leaves the list.
        if ("不想看到此评论".equals(reason)) {
            ToastUtil.showToast("已屏蔽");
        } else {
            ToastUtil.showToast("举报成功");
        }
        videoCommentAdapter.removeComment(bean);
    }

    private void deleteComment(VideoCommentResult.ListBean bean) {
        // Returns early when CommonUtils.toLogin yields no user.
        User user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }

        // The ownership check runs only when the video's matrix id differs from the user's. With
        // both equal to 5, for example, any comment may be deleted, but with 5 and 0 the user id
        // must equal the comment's id.
        if (videoMatrixId != matrixId) {
            if (!Objects.equals(user.getId(), bean.getId())) {
                ToastUtil.showToast("没有删除该评论的权限");
                return;
            }
        }

        Disposable disposable = Api.getInstance().service.deleteComment(bean.getComment_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast("删除成功");
                    GSEventManager.getInstance(SecondaryCommActivity.this).deleteComment();
                    isAddComment = true;
                    numChangeType --;
                    // After a delete, the list is reloaded from the server instead of removing the
                    // item locally.
                    getSecondComment();
                }, Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    private void retuenData() {
        // The caller receives result 100013 only when a reply or delete happened; otherwise the
        // screen finishes with no result set.
        if (isAddComment) {
            Intent intent = new Intent();
            intent.putExtra("commentId", mCommentId);
            intent.putExtra("num_change", numChangeType);
            this.setResult(100013, intent);
        }
        this.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is handled on key up, and the super call still follows after finish has been
            // requested.
            retuenData();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done on every start so the activity window stays transparent, pinned to the bottom, full
        // width and only as tall as its content.
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 二级评论的请求
     */
    public void getSecondComment() {
        User user = UserManager.getInstance().getUser();
        // The positive-platId branch asks for page 1 with a page size of 9999999, so it gets all
        // replies in one response. It adds login_member_id only for a logged-in user with an id.
        if (platId > 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("index", 1);
            map.put("page_size", 9999999);
            map.put("comment_id", mCommentId);
            map.put("video_id", videoId);
            map.put("status", 1);

            if (user != null && !TextUtils.isEmpty(user.getId())) {
                map.put("login_member_id", user.getId());
            }

            Disposable disposable = Api.getInstance().service.getSecondVideoComment(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<APIResult<VideoCommentResult>>() {
                        @Override
                        public void accept(APIResult<VideoCommentResult> result) throws Exception {
                            LogUtils.e("result", result.getData().toString());
                            // Clearing and refilling the same list the adapter was built with
                            // replaces the contents in place, so notifyDataSetChanged is enough to
                            // redraw.
                            listSecondComment.clear();
                            listSecondComment.addAll(result.getData().getList());
                            videoCommentAdapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("test", "onError");
                            throwable.printStackTrace();
                        }
                    });
            mDisposables.add(disposable);
        } else {
            // The other source takes the video id, pid and stored user id, with the same page 1
            // and 9999999 page size to fetch everything at once.
            Disposable disposable = Api.getInstance().service.getVideoComments(videoId, pid, ServerConfig.getUserId(this), 1, 9999999)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        listSecondComment.clear();
                        listSecondComment.addAll(resp.listBeanList);
                        videoCommentAdapter.notifyDataSetChanged();
                    }, Throwable::printStackTrace);
            mDisposables.add(disposable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply from the dialog counts; cancelling or any other result code
        // leaves the count and list unchanged.
        if (requestCode == 10012 && resultCode == 100012) {
            isAddComment = true;
            numChangeType++;
            getSecondComment();     //该评论回复成功之后，重新加载一次 该评论的二级评论
        }
    }

    /**
     * Called only from the login listener. It updates the matrixId field, which deleteComment
     * compares, as well as the adapter's copy, and redraws the list.
     */
    private void loadMatrixId() {
        Disposable disposable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    matrixId = resp.dataResp.matrix_id;
                    if (videoCommentAdapter != null) {
                        videoCommentAdapter.setMatrixId(resp.dataResp.matrix_id);
                        videoCommentAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    private OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            loadMatrixId();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering here keeps a later login from calling loadMatrixId on this destroyed
        // activity.
        UserManager.getInstance().removeOnLoginListener(onLoginListener);
        mDisposables.clear();
        super.onDestroy();
    }
}
