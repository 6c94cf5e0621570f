/*
 * A full-screen comment composer with an emoticon panel. onCreate builds the panel, reads the
 * target item and reply data from the launching intent, and wires the send button to sendComments.
 * sendComments posts the comment on an IO thread. On success it appends a local copy of the
 * comment to the parcelled item's comment list and hands the item back through setResult. A
 * touch-down outside linear_content closes the screen through dispatchTouchEvent, and onDestroy
 * clears the pending requests held in disposables.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.StatisticsManager;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EditInputActivity extends BaseActivity {

    private LinearLayout linear_content;
    private LinearLayout ckbContainer;
    private EditText editInput;
    private CheckBox cbEmoticons;
    private Kb mKb;
    /**
     * Toggle state for the emoticon checkbox: it stays 0 until first read from mKb.getKbState(),
     * then the listener moves it between 101 and 102.
     */
    private int state;
    private XEmoticon xEmoticon;
    private Disposables disposables = new Disposables();
    // 评论的是文章还是评论
    private long pid;
    // 数据
    private MicInfos micInfos;
    private long micId;
    private int position;
    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_mic_edit_dialog_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ckbContainer = findViewById(R.id.ckb_face_container);
        editInput = findViewById(R.id.et_send);
        cbEmoticons = findViewById(R.id.cb_emoticons);
        linear_content = findViewById(R.id.linear_content);
        // 初始化表情管理器
        initEmoji();
        // 获取数据
        micInfos = getIntent().getParcelableExtra("data");
        // pid is sent to commentMic unchanged; a value above 0 also makes the local copy carry the
        // reply target's name from the "name" extra.
        pid = getIntent().getLongExtra("pid", 0L);
        position = getIntent().getIntExtra("position", 0);
        name = getIntent().getStringExtra("name");
        micId = getIntent().getLongExtra("mic_id",0);

        findViewById(R.id.send_comment_ib).setOnClickListener(v -> {
            String content = editInput.getText().toString();
            if (TextUtils.isEmpty(content)) {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_comment_cannot_empty));
            } else {
                sendComments(content);
                // The input is cleared right after the request is started, so a failed send loses
                // the typed text.
                editInput.setText(null);
            }
        });
    }

    /**
     * 发起评论/评论
     */
    private void sendComments(String content) {
        User user = UserManager.getInstance().getUser();
        // The id comes from the parcelled item first, then from the "mic_id" extra; with micInfos
        // null and micId 42 the comment goes to 42, and with neither present nothing is sent and
        // no message is shown.
        long id = 0;
        if (micInfos != null) {
            id=micInfos.id;
        }else if(micId!=0){
            id=micId;
        }else {
            return;
        }
        // The original content is reported only when the full item was passed; with only mic_id it
        // is null.
        StatisticsManager.commentAry(ServerConfig.getUserMobile(), String.valueOf(id),
                micInfos != null ? micInfos.content : null, content, 4);
        Disposable disposable = Api.getInstance().service.commentMic(id, user.getId(), content, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // A non-empty showMsg is preferred; otherwise the server's message field is
                    // shown.
                    if (!TextUtils.isEmpty(baseResult.showMsg))
                        UITools.toastShowLong(this, baseResult.showMsg);
                    else
                        UITools.toastShowLong(this, baseResult.message);
                    // A local entry is built only when the caller passed the item with a comment
                    // list; without one the screen reports 10104 and returns no data.
                    if (micInfos != null && micInfos.commentsList != null) {
                        MicInfos.Comments commentsList=new MicInfos.Comments();
                        if (pid > 0) {
                            commentsList.objectName=name;
                        }
                        commentsList.content=content;
                        if (!TextUtils.isEmpty(user.getName())) {
                            commentsList.memberName = user.getName();
                        } else if (!TextUtils.isEmpty(user.getRealName())) {
                            commentsList.memberName = user.getRealName();
                        } else {
                            commentsList.memberName = user.getMobile();
                        }
                        // This keeps the visible list from growing past five: with five entries
                        // the oldest at index 0 is dropped before appending, leaving five.
                        if(micInfos.commentsList.size()>=5){
                            micInfos.commentsList.remove(0);
                        }
                        micInfos.commentsList.add(commentsList);
                        Intent intent = new Intent();
                        intent.putExtra("datas", micInfos);
                        intent.putExtra("position", position);
                        // Result 10102 carries the updated item under "datas" and its list index
                        // under "position", so the caller can replace that row.
                        setResult(10102, intent);
                    } else {
                        setResult(10104,null);
                    }
                }, throwable -> {
                    // On failure no result is set, and the toast text comes from
                    // NetDataUtil.getMessage.
                    UITools.toastShowLong(this, NetDataUtil.getMessage(throwable));
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private void initEmoji() {
        // State machine: the first toggle reads the keyboard state. 100 shows the panel and
        // becomes 101, 101 opens the soft keyboard and becomes 102, and 102 closes it and returns
        // to 101. Any other value does nothing.
        cbEmoticons.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (state == 0) {
                state = mKb.getKbState();
            }
            if (state == 100) {
                mKb.showKb();
                state = 101;
            } else if (state == 101) {
                mKb.openSoftKeyboard(editInput);
                state = 102;
            } else if (state == 102) {
                mKb.closeSoftKeyboard();
                state = 101;
            }
        });
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

        ArrayList<Emoticon> ddeList = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> lxhList = XlhEmoticonUtils.getEmoticonList();

        // First tab holds the Def emoticon list in seven columns with the d_weixiao icon; the
        // second holds the Xlh list.
        PageSet xlhPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(ddeList)
                .setIcon(R.mipmap.d_weixiao)
                .build();

        PageSet sxPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(lxhList)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();

        // Clicked emoticons are inserted into editInput through xEmoticon, which resolves both Xlh
        // and Def codes; the DELETE_OPERATION action removes one item at the cursor.
        mKb = new Kb.Builder(this)
                .addPageSet(xlhPageSet)
                .addPageSet(sxPageSet)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int pageIndex) {
                        xEmoticon.insert2View(editInput, emoticon);
                    }

                    @Override
                    public void onOperation(String action) {
                        if ("DELETE_OPERATION".equals(action)) {
                            XEmoticon.deleteEvent(editInput);
                        }
                    }
                })
                .with(ckbContainer)
                .build();
        // This comes after mKb is built because checking the box can fire the listener above,
        // which dereferences mKb.
        cbEmoticons.setChecked(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On touch-down, a tap outside the content panel finishes the activity, but the event is
        // still dispatched normally. Other events follow the usual path: the window first, then
        // onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldFinish(getCurrentFocus(), event)) {
                this.finish();
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * The panel's bounds are taken in window coordinates and the comparisons are strict, so a
     * touch exactly on an edge counts as outside. Example: panel at (0, 800) sized 1080×600 gives
     * top 800 and bottom 1400, so y = 700 returns true.
     */
    public boolean isShouldFinish(View v, MotionEvent event) {
        int[] l = {0, 0};
        linear_content.getLocationInWindow(l);
        int top = l[1];
        int bottom = top + linear_content.getHeight();
        int right = l[0] + linear_content.getWidth();

        return !(event.getX() > l[0] && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }
}
