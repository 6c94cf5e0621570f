/*
 * Shows a bottom-anchored comment panel for one audio item: top-level comments in a
 * pull-to-refresh list, and a reply panel that opens over it when a comment is tapped. Comments
 * are sent, deleted and reported through RxJava requests that run off the main thread and apply
 * results on it. Each subscription is added to the shared disposables holder. Every change to the
 * comment total goes through setCommentCount, which updates the tab label, stores the number in
 * mCurrentCommentCount and posts it on EventBus. The time spent on the screen is recorded at
 * creation and reported with the item details when it is destroyed.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.audio.AudioEventData;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.EmojiFilter;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class AudioCommentActivity extends BaseActivity {
    private RecyclerView rvFistComment;
    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout frameComment;
    private EditText etInput;

    private TextView commentTabTv;
    private List<VideoCommentResult.ListBean> listFirstComment;
    private VideoCommentAdapter mFistCommentAdapter;

    private RecyclerView rvSecondComment;
    private FrameLayout llChildComment;
    private VideoCommentAdapter mSecondCommentAdapter;
    private List<VideoCommentResult.ListBean> listSecondComment;
    private ImageView ivCloseChild;

    /**
     * Id of the top-level comment whose replies were last requested; set on item tap and used as
     * the parent when sending while the reply panel is visible.
     */
    private String mCommentId;
    private int mVideoId;
    private String moduleName = "音频";
    private Disposables disposables = new Disposables();
    /**
     * Next page index for top-level comments; a new load resets it to 1 and it advances only when
     * a page returns items.
     */
    private int mPage = 1;
    /**
     * Last count passed to setCommentCount; the delete and report paths lower it locally without
     * refetching.
     */
    private int mCurrentCommentCount;

    private XEmoticon xEmoticon;
    private ViewGroup ckbContainer;
    private VideoItem mParam;
    private Kb mKb;
    /**
     * Milliseconds at creation; onDestroy subtracts it to get the viewing time.
     */
    private long mComeInTime=0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is made full width (-1) and content height (-2) and pinned to the bottom, so
        // the activity sits as a panel over what is behind it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_live_xm_audio_comment);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(true);
        findId();
        // The id must be read before setListener, because autoRefresh there starts the detail and
        // comment requests that send this id.
        mVideoId = getIntent().getIntExtra("video_id", 0);
        MusicPlayer.getInstance().hideFloatingView(this);
        // findId has to run first, since the adapters are attached to the RecyclerViews it looks
        // up.
        initAdapter();
        initEmoji();
        setListener();
        mComeInTime=System.currentTimeMillis();
    }

    private void findId() {
        frameComment = findViewById(R.id.frame_comment);
        ckbContainer = findViewById(R.id.ckb_face_container);
        etInput = findViewById(R.id.et_send);
        etInput.setTextColor(Color.BLACK);
        etInput.setFilters(new InputFilter[]{new EmojiFilter()} );
        mRefreshLayout = findViewById(R.id.refreshLayout_comment);
        commentTabTv = findViewById(R.id.comment_tab_tv);
        rvFistComment = findViewById(R.id.recyclerView);
        rvFistComment.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        rvSecondComment = findViewById(R.id.rv_child_comment);
        llChildComment = findViewById(R.id.ll_child_comment);
        ivCloseChild = findViewById(com.pelbelio.news.mobile.live_xm.R.id.ib_close_child);
    }

    private void setListener() {
        // Load-more passes true so the next page is appended; pull-to-refresh passes false, resets
        // mPage and reloads the detail so the count is fetched again.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getFirstComment(true);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshVideoDetail();
            mPage = 1;
            getFirstComment(false);
        });
        // Starts the first refresh at once, which fills both the count and page 1 of comments on
        // opening.
        mRefreshLayout.autoRefresh();
        findViewById(R.id.send_comment_ib).setOnClickListener(v -> {
            String comment = etInput.getText().toString().trim();
            // While the reply panel is visible, the text is sent as a reply to mCommentId;
            // otherwise it is sent with no parent, as a top-level comment.
            if ( llChildComment.getVisibility() == View.VISIBLE) {
                addComment(comment, mCommentId);
            } else {
                addComment(comment, null);
            }
        });
        ivCloseChild.setOnClickListener(v->{
            // Closing the reply panel reloads page 1 and the detail, so replies added in the panel
            // show up in the counts and the main list.
            llChildComment.setVisibility(View.GONE);
            refreshVideoDetail();
            mPage = 1;
            getFirstComment(false);
        });
    }

    private void initAdapter() {
        listFirstComment = new ArrayList<>();
        // Both lists share one adapter type; the boolean passed in is the only difference between
        // the top-level and reply adapters.
        mFistCommentAdapter = new VideoCommentAdapter(listFirstComment, this,true);
        mFistCommentAdapter.setDeleteComment(comment -> {
            deleteComment(comment, mFistCommentAdapter);
        });
        mFistCommentAdapter.setOnReportListener((reportType, comment) -> {
            report(comment, reportType, mFistCommentAdapter);
        });
        rvFistComment.setLayoutManager(new LinearLayoutManager(this));
        rvFistComment.setAdapter(mFistCommentAdapter);
        mFistCommentAdapter.setOnItemClickListener(position -> {
            // Tapping a top-level comment stores its id and loads its replies; the reply panel
            // opens only when that request succeeds.
            mCommentId = listFirstComment.get(position).getComment_id() + "";
            getSecondComment(mCommentId);
        });

        listSecondComment = new ArrayList<>();
        mSecondCommentAdapter = new VideoCommentAdapter(listSecondComment, this,false);
        mSecondCommentAdapter.setDeleteComment(comment -> {
            deleteComment(comment, mSecondCommentAdapter);
        });
        mSecondCommentAdapter.setOnReportListener((reportType, comment) -> {
            report(comment, reportType, mSecondCommentAdapter);
        });
        rvSecondComment.setLayoutManager(new LinearLayoutManager(this));
        rvSecondComment.setAdapter(mSecondCommentAdapter);
    }

    private void report(VideoCommentResult.ListBean comment, String reportType, VideoCommentAdapter adapter) {
        // With no user or an empty id, no request is sent: the comment is still hidden locally and
        // the success toast is shown.
        User userInfo = CommonUtils.toLogin(this);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
            reportSucceed(comment, reportType, adapter);
            return;
        }
        Disposable subscribe = Api.getInstance().service.report(userInfo.getId()
                , userInfo.getName(), comment.getComment_id(), comment.getComment_content(), comment.getId()
                , comment.getMember_nickname(), "fcvideo", reportType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    reportSucceed(comment, reportType, adapter);
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(subscribe);
    }

    private void reportSucceed(VideoCommentResult.ListBean comment, String reportType, VideoCommentAdapter adapter) {
        // Only the exact report type compared here gets the blocked message; every other type gets
        // the report-succeeded message.
        if ("不想看到此评论".equals(reportType)) {
            ToastUtil.showToast("已屏蔽");
        } else {
            ToastUtil.showToast("举报成功");
        }
        adapter.removeComment(comment);
        // The pre-decrement and max keep the count at or above zero: 5 becomes 4, while 0 becomes
        // -1 and is clamped back to 0.
        mCurrentCommentCount = Math.max(0, --mCurrentCommentCount);
        setCommentCount(mCurrentCommentCount);
    }


    private void deleteComment(VideoCommentResult.ListBean comment, VideoCommentAdapter adapter) {
        User userInfo = CommonUtils.toLogin(this);
        if (userInfo == null) {
            return;
        }
        // Only the author may delete: the user id must equal the comment's id field, otherwise a
        // no-permission toast is shown and nothing is sent.
        if (Objects.equals(userInfo.getId(), comment.getId())) {
            Disposable subscribe = Api.getInstance().service.deleteComment(comment.getComment_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        ToastUtil.showToast("删除成功");
                        // The comment leaves the list only after the server call succeeds; on
                        // failure the stack trace is printed and the list is unchanged.
                        adapter.removeComment(comment);
                        mCurrentCommentCount = Math.max(0, --mCurrentCommentCount);
                        setCommentCount(mCurrentCommentCount);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
            disposables.add(subscribe);
        } else {
            ToastUtil.showToast("没有删除该评论的权限");
        }
    }

    private void refreshVideoDetail() {
        User user = UserManager.getInstance().getUser();
        // A null user or an empty id is sent as a null user id, so the detail is requested
        // anonymously.
        String loginUserId = null;
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            loginUserId = user.getId();
        }

        Disposable disposable = Api.getInstance().service.getVideoDetail(mVideoId, loginUserId, "0", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoDetailRes -> {
                    // The fetched item is kept in mParam; addComment and onDestroy use it, and
                    // both skip their statistics while it is still null.
                    mParam = videoDetailRes.videoItem;
                    setCommentCount(mParam.getComment_count());
                    StatisticsManager.showDetails(CommonUtils.getUserMobile(),String.valueOf(mParam.getVideo_id()),mParam.getVideo_title(),"",
                            "0",0,"0","0","com.pelbelio.news.mobile.live_xm.audio.ui.AudioCommentActivity",mParam.getVideo_intro());
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    public void getFirstComment(boolean isRefresh) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The request asks for pages of 99 top-level comments starting at mPage, adding the member
        // id only when a user with an id is signed in.
        hashMap.put("index", mPage);
        hashMap.put("page_size", 99);
        hashMap.put("video_id", mVideoId);
        hashMap.put("status", 1);
        User user = UserManager.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            hashMap.put("login_member_id", user.getId());
        }
        Disposable disposable = Api.getInstance().service.getFirstVideoComment(hashMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoCommentResult -> {
                    // A false flag replaces the list and ends the refresh animation; a true flag
                    // keeps the list, appends to it and ends the load-more animation.
                    if (!isRefresh) {
                        listFirstComment.clear();
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    if (videoCommentResult.getData().getList().size() > 0) {
                        // An empty page leaves mPage unchanged, so the next load-more asks for the
                        // same index again.
                        mPage++;
                    }
                    listFirstComment.addAll(videoCommentResult.getData().getList());
                    mFistCommentAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure the matching animation is still ended so the layout does not stay
                    // in its loading state; the list is not touched.
                    if (!isRefresh) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    public void getSecondComment(String id) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // All replies are asked for in one request with index 1 and a very large page size, so the
        // reply list is replaced, never appended.
        hashMap.put("index", 1);
        hashMap.put("page_size", 9999999);
        hashMap.put("comment_id", id);
        hashMap.put("video_id", mVideoId);
        hashMap.put("status", 1);
        User user = UserManager.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            hashMap.put("login_member_id", user.getId());
        }
        Disposable disposable = Api.getInstance().service.getSecondVideoComment(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoCommentResult -> {
                    listSecondComment.clear();
                    listSecondComment.addAll(videoCommentResult.getData().getList());
                    mSecondCommentAdapter.notifyDataSetChanged();
                    // The panel is shown after the list is filled, and its visibility is what the
                    // send button and addComment use to choose the reply path.
                    llChildComment.setVisibility(View.VISIBLE);
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    public void addComment(String comment, String commentIdS) {
        // The send button trims the text first, so input made only of spaces also ends here with
        // the empty-content toast.
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        User userInfo = CommonUtils.toLogin(this);
        if (userInfo == null) {
            return;
        }
        // These tracking calls run before the request, so they happen even if posting the comment
        // later fails.
        VideoUtils.addComment(mVideoId, moduleName);

        if (mParam != null) {
            StatisticsManager.commentAry(CommonUtils.getUserMobile(),String.valueOf(mParam.getVideo_id()),mParam.getVideo_title(),comment,0);
        }

        Disposable disposable = Api.getInstance().service.addVideoComment(mVideoId, userInfo.getId(), commentIdS, comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addVideoCommentRes -> {
                    // A response code other than 200 shows the server's message and stops, so the
                    // list, the count and the input stay as they were.
                    if (addVideoCommentRes.code != 200) {
                        ToastUtil.showToast(addVideoCommentRes.msg);
                        return;
                    }
                    if (!TextUtils.isEmpty(addVideoCommentRes.showMsg)) {
                        ToastUtil.showToast(addVideoCommentRes.showMsg);
                    } else {
                        ToastUtil.showToast("评论成功");
                    }
                    // Reloads whichever list is on screen: the reply list for mCommentId, or page
                    // 1 of the top-level list with mPage reset.
                    if (llChildComment.getVisibility() == View.VISIBLE) {
                        getSecondComment(mCommentId);
                    } else {
                        mPage = 1;
                        getFirstComment(false);
                    }
                    if (mParam != null) {
                        // With a detail loaded, its count is raised and used, for example 12
                        // becomes 13; without one, the last shown count plus one is used.
                        mParam.setComment_count(mParam.getComment_count() + 1);
                        setCommentCount(mParam.getComment_count());
                    } else {
                        setCommentCount(mCurrentCommentCount + 1);
                    }
                    etInput.setText(null);
                    // setCommentCount has already posted the new count, so listeners receive the
                    // same value again here.
                    EventBus.getDefault().post(new AudioEventData(mCurrentCommentCount));
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("评论失败");
                });

        disposables.add(disposable);
    }

    private void setCommentCount(int count) {
        // Every caller goes through this method, which keeps the tab label, mCurrentCommentCount
        // and the EventBus listeners on the same number.
        commentTabTv.setText("全部评论(" + count + ")");
        mCurrentCommentCount = count;
        EventBus.getDefault().post(new AudioEventData(count));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A touch that starts outside the comment frame closes the activity; the down event is
            // still dispatched normally afterwards.
            if (isShouldFinish(v, ev)) {
                finish();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events other than down bypass the activity's own dispatch and go straight to the window,
        // falling back to onTouchEvent when nothing consumes them.
        return onTouchEvent(ev);
    }

    public boolean isShouldFinish(View v, MotionEvent ev) {
        int[] l = {0, 0};
        // The frame's window position and size give the box the touch is tested against.
        frameComment.getLocationInWindow(l);
        int left = l[0];
        int top = l[1];
        int bottom = top + frameComment.getHeight();
        int right = left + frameComment.getWidth();
        // The comparisons are strict, so a touch exactly on an edge counts as outside; with the
        // frame at top 800 and height 1000, a touch at y 500 is outside and closes the panel.
        boolean isInner = ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
        return !isInner;
    }

    // ================================以下处理表情================================================
    private void initEmoji(){
        CheckBox checkBox=findViewById(R.id.cb_emoticons);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The keyboard state picks the action: 100 calls showKb, 101 opens the soft
                // keyboard on etInput and 102 closes it; any other value does nothing.
                int state = mKb.getKbState();
                if (state == 100) {
                    mKb.showKb();
                } else if (state == 101) {
                    mKb.openSoftKeyboard(etInput);
                } else if (state == 102) {
                    mKb.closeSoftKeyboard();
                }
            }
        });
        // Both resolver factories are registered so insert2View can handle emoticons from either
        // set.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        ArrayList<Emoticon> defList = DefEmoticonUtils.getEmoticonList() ;
        ArrayList<Emoticon> xlhList = XlhEmoticonUtils.getEmoticonList() ;
        // Two pages of seven columns are built, one from the default emoticon list and one from
        // the other set, each with its own tab icon.
        PageSet page1=new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defList)
                .setIcon(R.mipmap.im_ic_input_emoji)
                .build();

        PageSet page2=new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(xlhList)
                .setIcon(R.mipmap.im_ic_input_keyboard)
                .build();
        mKb=new Kb.Builder(this)
                .addPageSet(page1)
                .addPageSet(page2)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int pageSetId) {
                        // A tapped emoticon is inserted into the input through xEmoticon, so it
                        // uses the resolvers registered above.
                        xEmoticon.insert2View(etInput,emoticon);
                    }

                    @Override
                    public void onOperation(String operCode) {
                        if ("DELETE_OPERATION".equals(operCode)) {
                            // Only the delete operation code is handled; it removes content from
                            // etInput through XEmoticon, and other codes are ignored.
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(ckbContainer)
                .build();
    }

    @Override
    protected void onDestroy() {
        long tempCurrentTime=System.currentTimeMillis();
        // Elapsed seconds, truncated: opened at 10,000 ms and closed at 75,500 ms gives 65.
        int duration=(int)((tempCurrentTime-mComeInTime)/1000);
        if (mParam != null) {
            StatisticsManager.showDetails(CommonUtils.getUserMobile(),String.valueOf(mParam.getVideo_id()),mParam.getVideo_title(),"",
                    "0",duration,"0", String.valueOf(System.currentTimeMillis()),"com.pelbelio.news.mobile.live_xm.audio.ui.AudioCommentActivity",mParam.getVideo_intro());
        }
        super.onDestroy();
    }
}
