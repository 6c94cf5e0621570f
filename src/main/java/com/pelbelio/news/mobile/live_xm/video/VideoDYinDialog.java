/*
 * Shows a bottom-anchored comment box with an emoticon panel for one video and posts the entered
 * text to one of two comment endpoints. The video, platform and reply target come from intent
 * extras read in onCreate. A positive platId sends through addComment with the optional comment
 * id; otherwise addCommentMedia sends with pid. On a 200 response the activity sets a result code
 * for its caller and finishes; on failure it shows a message and re-enables the send button. A
 * touch that goes down outside the content area also finishes it.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AddVideoCommentRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class VideoDYinDialog extends BaseActivity {


    /**
     * Null unless the "commentId" extra is present; a non-empty value marks the comment as a
     * reply, which changes the result code in addComment.
     */
    private String mCommentId = null;
    /**
     * A missing extra leaves each of these at 0; a platId above 0 selects addComment, and a pid of
     * 0 marks a top-level comment in addCommentMedia.
     */
    private int videoId,platId,pid;
    private String videoTitle;
    private String shareUrl;


    private Disposables disposables = new Disposables();
    private LinearLayout ckb_face_container;
    private CheckBox cb_emoticons;
    /**
     * Keyboard and emoticon panel controller, built in initEmoji and asked for its state on every
     * toggle of the checkbox.
     */
    private Kb mKb;
    private XEmoticon xEmoticon;

    private EditText etInput;
    private LinearLayout linear_content;
    private ImageButton send_comment_dy;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dy_write);

        ckb_face_container = findViewById(R.id.face_container);
        etInput = findViewById(R.id.et_input);
        cb_emoticons = findViewById(R.id.ckb_emoticons);
        send_comment_dy = findViewById(R.id.send_comment_dy);
        linear_content = findViewById(R.id.linear_content);
        // initEmoji runs before the extras are read; it needs only the views found above.
        initEmoji();

        //视频id
        videoId = getIntent().getIntExtra("videoId",0);
        //平台id
        platId = getIntent().getIntExtra("platId",0);
        videoTitle = getIntent().getStringExtra("video_title");
        shareUrl = getIntent().getStringExtra("share_url");

        if (getIntent().hasExtra("commentId")) {
            mCommentId = getIntent().getStringExtra("commentId");
        }
        if (getIntent().hasExtra("pid")) {
            pid = getIntent().getIntExtra("pid",0);
        }

        // Blank or whitespace-only input is ignored silently here, so the empty-content toasts in
        // the send methods are reached only by other callers.
        send_comment_dy.setOnClickListener(v -> {
            String commentContent = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(commentContent)) {
                return;
            }
            if (platId > 0) {
                //采编
                addComment(commentContent,mCommentId);
            } else {
                //媒资
                addCommentMedia(commentContent);
            }
        });

        // Returning false leaves editor actions to the default handling; sending happens only
        // through the button.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
                return false;
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Applied in onStart so the window is full width, wraps its content height, sits at the
        // bottom, and has a transparent background.
        Window win = this.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        //设置显示位置
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    private void initEmoji() {
        cb_emoticons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 按键盘当前状态在表情面板与软键盘之间切换
                int kbState = mKb.getKbState();
                // Each of the three state values returned by Kb maps to one action; any other
                // value does nothing.
                if (kbState == 100) {
                    mKb.showKb();
                }else if (kbState == 101) {
                    mKb.openSoftKeyboard(etInput);
                }else if (kbState == 102) {
                    mKb.closeSoftKeyboard();
                }
            }
        });

        // Built with both resolver factories and used below to insert a chosen emoticon into
        // etInput.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

        ArrayList<Emoticon> defEmotions = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhEmotions = XlhEmoticonUtils.getEmoticonList();

        // Two page sets of seven columns each, the default set and then the xlh set; they appear
        // in the order they are added to mKb.
        PageSet pageSetDef = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defEmotions)
                .setIcon(R.mipmap.im_ic_input_emoji)
                .build();

        PageSet pageSetXlh = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(xlhEmotions)
                .setIcon(R.mipmap.im_ic_input_keyboard)
                .build();

        mKb = new Kb.Builder(this)
                .addPageSet(pageSetDef)
                .addPageSet(pageSetXlh)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon o, int actionType, int isDelBtn) {
                        xEmoticon.insert2View(etInput,o);
                    }

                    @Override
                    public void onOperation(String operation) {
                        // Only the delete operation is handled; it removes content from etInput
                        // through XEmoticon.
                        if ("DELETE_OPERATION".equals(operation)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(ckb_face_container)
                .build();
        // Must come after mKb is built, because checking the box fires the listener above, which
        // reads mKb; the listener fires only if the box was unchecked.
        cb_emoticons.setChecked(true);
    }



    /**
     * Posts a comment or reply through addVideoComment; comment_id is forwarded as given, null for
     * a top-level comment.
     */
    public void addComment(String content,String comment_id) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        // When CommonUtils.toLogin yields no user, the comment is dropped and the button stays
        // enabled.
        User user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        // Disabled until the request ends to block double submission; it is re-enabled only on
        // failure, since success finishes the activity.
        send_comment_dy.setClickable(false);
        // Statistics are recorded before the request, so they are sent even if posting fails.
        StatisticsManager.commentAry(CommonUtils.getUserMobile(),String.valueOf(videoId)
                ,videoTitle,content,0);
        Disposable disposable = Api.getInstance().service.addVideoComment(
                videoId, user.getId(), comment_id, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<AddVideoCommentRes>() {
                            @Override
                            public void accept(AddVideoCommentRes res) throws Exception {
                                if (res.code == 200) {
                                    if (!TextUtils.isEmpty(res.showMsg)) {
                                        ToastUtil.showToast(res.showMsg);
                                    } else {
                                        ToastUtil.showToast("评论成功");
                                    }

                                    Intent intent = new Intent();
                                    // The result depends on mCommentId: when empty, code 100011 is
                                    // returned with the video id under "videoID"; otherwise code
                                    // 100012 is returned with no data.
                                    if (TextUtils.isEmpty(mCommentId)) {
                                        intent.putExtra("videoID",videoId);
                                        setResult(100011,intent);
                                    } else {
                                        setResult(100012);
                                    }

                                    // Only this path notifies VideoUtils and GSEventManager;
                                    // addCommentMedia does neither.
                                    VideoUtils.addComment(videoId,"视频");
                                    GSEventManager.getInstance(VideoDYinDialog.this).addComment(
                                            videoId,
                                            videoTitle, shareUrl,
                                            (comment_id != null));
                                    etInput.setText(null);
                                    finish();
                                } else {
                                    // Any code other than 200 shows the server's msg and allows
                                    // another attempt.
                                    ToastUtil.showToast(res.msg);
                                    send_comment_dy.setClickable(true);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                ToastUtil.showToast("评论失败");
                                send_comment_dy.setClickable(true);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Posts through commentVideo with pid; used when platId is 0 or negative.
     */
    private void addCommentMedia(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        User user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        send_comment_dy.setClickable(false);
        StatisticsManager.commentAry(CommonUtils.getUserMobile(),String.valueOf(videoId)
                ,videoTitle,content,0);
        Disposable disposable = Api.getInstance().service.commentVideo(
                videoId, user.getId(), content,pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (result.code == 200) {
                                if (!TextUtils.isEmpty(result.showMsg)) {
                                    ToastUtil.showToast(result.showMsg);
                                } else {
                                    ToastUtil.showToast("评论成功");
                                }

                                Intent intent = new Intent();
                                // Same result codes as addComment, but chosen by pid: 0 returns
                                // 100011 with "videoID", any other pid returns 100012.
                                if (pid == 0) {
                                    intent.putExtra("videoID",videoId);
                                    setResult(100011,intent);
                                } else {
                                    setResult(100012);
                                }

                                etInput.setText(null);
                                finish();
                            } else {
                                ToastUtil.showToast(result.msg);
                                send_comment_dy.setClickable(true);
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.showToast("评论失败");
                            send_comment_dy.setClickable(true);
                        });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending comment requests so their callbacks do not touch a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press the activity finishes if the touch lies outside linear_content, and the
        // event is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldFinish(v, ev)) {
                finish();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 触摸点落在内容区域之外时返回true
    public boolean isShouldFinish(View v, MotionEvent event) {
        int left = 0;
        int top = 0;
        int[] l = {left, top};
        // getLocationInWindow overwrites both array slots, so the zero starting values never reach
        // the bounds.
        linear_content.getLocationInWindow(l);
        left = l[0];
        top = l[1];
        int bottom = top + linear_content.getHeight();
        int right = left + linear_content.getWidth();

        return  !(event.getX() > left
                && event.getX() < right
                && event.getY() > top
                && event.getY() < bottom);
    }
}
