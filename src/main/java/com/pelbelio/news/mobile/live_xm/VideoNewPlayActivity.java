/*
 * Builds a live's player page. onCreate starts the details request and the first comment load
 * together, then adds a hidden comment box below the list. show fills the title, summary, share
 * and player from the details, using the preview stream before the live starts. addComment posts
 * as the signed-in user and then reloads the comments. liveId is read once from the intent and
 * used by every request.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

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

import com.ixnevex.fc.android.sdk.core.user.User;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.adapter.LiveCommentAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.EmojiFilter;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.video.LivePlayRequest;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A live's player screen ("PARAM_LIVE_ID"): the live's stream (its preview before it starts), its
 * title and summary, a share button, its comments and a comment box with the emoticon keyboard;
 * a live that has not started offers its reservation.
 */
public class VideoNewPlayActivity extends LiveTitleActivity {
    /**
     * Backing list handed to LiveCommentAdapter; each reload clears and refills it rather than
     * reassigning it.
     */
    private List<LiveCommentRes.Comment> comments = new ArrayList<>();
    private LiveCommentAdapter adapter;
    private int liveId;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_player);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveCommentAdapter(comments);
        recyclerView.setAdapter(adapter);
        // 0 when the extra is missing; the requests still go out with that id.
        liveId = getIntent().getIntExtra("PARAM_LIVE_ID", 0);
        String userId = ServerConfig.getUserId(this);
        disposables.add(Api.getInstance().service.getLiveDetails(liveId, userId, CommonUtils.getUniqueCode(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, Throwable::printStackTrace));
        // Runs alongside the details request; either may finish first, since they fill different
        // views.
        loadComments();
        // the comment box, shown by the comment button
        View box = getLayoutInflater().inflate(R.layout.layout_dy_write, (ViewGroup) recyclerView.getParent(), false);
        // Inflated against the list's parent without being attached, so it takes that parent's
        // layout params; it is then added after the list and stays hidden until the comment button
        // is pressed.
        box.setVisibility(View.GONE);
        ((ViewGroup) recyclerView.getParent()).addView(box);
        input = box.findViewById(R.id.et_input);
        // Every character typed or pasted into the box passes through EmojiFilter first.
        input.setFilters(new InputFilter[]{new EmojiFilter()});
        initEmoji(box);
        findViewById(R.id.comment_btn).setOnClickListener(v -> {
            box.setVisibility(View.VISIBLE);
            input.requestFocus();
        });
        // The text is trimmed, so whitespace-only input counts as empty in addComment.
        box.findViewById(R.id.send_comment_dy).setOnClickListener(v -> addComment(input.getText().toString().trim()));
    }

    private void loadComments() {
        disposables.add(Api.getInstance().service.getCommentList(liveId, 1, 20, ServerConfig.getUserId(this), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Each reload replaces the whole list, so a comment just posted appears
                    // through a fresh fetch.
                    comments.clear();
                    comments.addAll(res.data);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    private void addComment(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        // Sign-in is checked only when sending; with no user, nothing is sent and the text stays
        // in the box.
        User user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        disposables.add(Api.getInstance().service.addLiveComment(liveId, user.getId(), content, CommonUtils.getUserName(user), user.getPortrait())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // A non-200 code shows the server message and keeps the typed text for another
                    // try.
                    if (res.code != 200) {
                        ToastUtil.showToast(res.msg);
                        return;
                    }
                    // A server showMsg, when present, replaces the default success toast.
                    if (!TextUtils.isEmpty(res.showMsg)) {
                        ToastUtil.showToast(res.showMsg);
                    } else {
                        ToastUtil.showToast("评论成功");
                    }
                    input.setText(null);
                    loadComments();
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("评论失败");
                }));
    }

    /** the emoticon keyboard of the video comments: a check box switches between it and the soft keyboard */
    private void initEmoji(View box) {
        XEmoticon xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        // Two page sets of seven columns, the default emoticons and the Xlh set; the two resolver
        // factories let xEmoticon handle both kinds.
        ArrayList<Emoticon> defList = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhList = XlhEmoticonUtils.getEmoticonList();
        Kb kb = new Kb.Builder(this)
                .addPageSet(new PageSet.Builder().setColumn(7).setEmoticons(defList).setIcon(R.mipmap.im_ic_input_emoji).build())
                .addPageSet(new PageSet.Builder().setColumn(7).setEmoticons(xlhList).setIcon(R.mipmap.im_ic_input_keyboard).build())
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int pageSetId) {
                        // Inserts the chosen emoticon into the input through xEmoticon, which
                        // holds both sets' resolvers.
                        xEmoticon.insert2View(input, emoticon);
                    }

                    @Override
                    public void onOperation(String operCode) {
                        // Only the delete operation is handled, removing from the input; other
                        // operation codes are ignored.
                        if ("DELETE_OPERATION".equals(operCode)) {
                            XEmoticon.deleteEvent(input);
                        }
                    }
                })
                .with(box.findViewById(R.id.face_container))
                .build();
        ((CheckBox) box.findViewById(R.id.ckb_emoticons)).setOnCheckedChangeListener((button, checked) -> {
            // Branches on kb's current state, not on the new checked value; states 100, 101 and
            // 102 each lead to a different call, and any other state does nothing.
            int state = kb.getKbState();
            if (state == 100) {
                kb.showKb();
            } else if (state == 101) {
                kb.openSoftKeyboard(input);
            } else if (state == 102) {
                kb.closeSoftKeyboard();
            }
        });
    }

    private void show(LiveDetailsRes res) {
        setText(R.id.tv_title, res.getTitle());
        setText(R.id.video_title, res.getTitle());
        setText(R.id.video_intro, res.getSummary());
        findViewById(R.id.title_share).setOnClickListener(v -> ShareUtil.shareLive(this, res));
        // Only liveStatus 0 reveals the reserve button and wires it.
        if (res.liveStatus == 0) {
            View reserve = findViewById(R.id.reserve_btn);
            reserve.setVisibility(View.VISIBLE);
            reserve.setOnClickListener(v -> new LivePlayRequest(this).liveReserva(res.getId()));
        }
        StandardGSYVideoPlayer player = findViewById(R.id.video_player);
        // The same test picks previewUrl over playUrl; for example, liveStatus 1 plays playUrl.
        player.setUp(res.liveStatus == 0 ? res.previewUrl : res.playUrl, false, res.getTitle());
        player.startPlayLogic();
        // Records a footprint each time the details arrive, with the live's id, title and start
        // time and no picture.
        FootprintUtils.addLiveFootprint(this, res.getId(), res.getTitle(), null, res.startTime);
    }
}
