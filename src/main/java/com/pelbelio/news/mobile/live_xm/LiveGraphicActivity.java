/*
 * Runs the host's image-text live. onCreate closes the screen unless a user is signed in, then
 * wires the post list, load-more and picture picker. It loads page 1 and, in parallel, fetches the
 * host's lives to choose liveId. send checks the input and uploads any picked picture; post then
 * builds an ImageRequest and reloads page 1 on success. page, picture and liveId are shared by
 * these main-thread callbacks.
 */
package com.pelbelio.news.mobile.live_xm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.pelbelio.news.mobile.base.entity.History;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The host's image-text live: the posts of the channel, each under its author's name; the host
 * deletes a post from its row, and publishes a text with a picture (picked with Matisse, uploaded
 * to devkit's store) into the first of the host's lives that has not ended.
 */
public class LiveGraphicActivity extends LiveTitleActivity implements GraphicCallBack {
    /**
     * Bound to items once in onCreate; load changes items in place and then notifies, so items
     * must never be reassigned.
     */
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final Items items = new Items();
    private static final int REQUEST_PICK = 10030;
    private User user;
    /** the host's live that posts go into, 0 until the host's lives have come */
    private int liveId;
    /** the picked picture's local path, or null */
    private String picture;
    private EditText input;
    private SmartRefreshLayout refreshLayout;
    /** the next page of posts that the list's end loads */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_graphic);
        setText(R.id.tv_title, "图文直播");
        // toLogin gives null when nobody is signed in; the screen then closes before any request,
        // since every request below needs the user's id.
        user = CommonUtils.toLogin(this);
        if (user == null) {
            finish();
            return;
        }
        // Passes the user's display name and this activity as the GraphicCallBack, so a delete
        // chosen in a row comes back to onDelete.
        VideoUtils.registerGraphic(adapter, CommonUtils.getUserName(user), this);
        adapter.setItems(items);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only reaching the list end loads more, asking for whatever page
        // the last successful load left in page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> load(page));
        input = findViewById(R.id.graphic_input);
        findViewById(R.id.graphic_pick).setOnClickListener(v -> Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .forResult(REQUEST_PICK));
        findViewById(R.id.graphic_send).setOnClickListener(v -> send());
        // Posts load before liveId is known; send refuses to publish until the lives request below
        // sets it.
        load(1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user.getId());
        disposables.add(Api.getInstance().service.getHistoryList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    // Visits every live but assigns only while liveId is still 0, so the first
                    // entry whose status is not 2 wins. For example, statuses 2, 0, 1 pick the
                    // second entry; if every status is 2, liveId stays 0.
                    for (History history : rep.getData()) {
                        if (liveId == 0 && history.getStatus() != 2) {
                            liveId = history.getId();
                        }
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            // Only one picture is selectable, so the first path is taken; an empty result clears
            // the pick.
            picture = paths == null || paths.isEmpty() ? null : paths.get(0);
            ((TextView) findViewById(R.id.graphic_pick)).setText(picture == null ? "图片" : "图片(1)");
        }
    }

    /** the text, and the picture once it is uploaded, go out as one post */
    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) && picture == null) {
            ToastUtil.showToast("图文内容不能为空");
            return;
        }
        // Also stays 0 after the lives arrive when every one of them has status 2.
        if (liveId == 0) {
            ToastUtil.showToast("没有可以发布图文的直播");
            return;
        }
        if (picture == null) {
            post(text, null);
            return;
        }
        new UploadUtils(this).uploadFiles("live/" + liveId + "/" + new File(picture).getName(), picture, new UploadListener() {
            @Override
            public void updateProgress(int progress) {
            }

            @Override
            public void uploadComplete(String url) {
                post(text, url);
            }

            @Override
            public void uploadFail(String message) {
                ToastUtil.showToast("图片上传失败");
            }
        });
    }

    /**
     * Type 1 content carries the text and type 2 the picture URL, each as a one-element list;
     * blank text adds no type 1 entry, so a picture-only post has a single entry.
     */
    private void post(String text, String pictureUrl) {
        ImageRequest request = new ImageRequest();
        request.memberId = user.getId();
        request.userName = CommonUtils.getUserName(user);
        request.avatar = user.getPortrait();
        request.liveId = liveId;
        request.contentList = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            request.contentList.add(content(1, text));
        }
        if (pictureUrl != null) {
            request.contentList.add(content(2, pictureUrl));
        }
        disposables.add(Api.getInstance().service.sendLiveImage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The server message is shown whatever the code; only code 200 clears the box
                    // and the pick and reloads from page 1, so the new post appears.
                    ToastUtil.showToast(result.msg);
                    if (result.code == 200) {
                        input.setText(null);
                        picture = null;
                        ((TextView) findViewById(R.id.graphic_pick)).setText("图片");
                        load(1);
                    }
                }, Throwable::printStackTrace));
    }

    private static ImageRequest.Content content(int type, String text) {
        ImageRequest.Content content = new ImageRequest.Content();
        content.type = type;
        content.contentStr = Collections.singletonList(text);
        return content;
    }

    /** page 1 replaces the list, a later page adds to it */
    private void load(int requested) {
        disposables.add(Api.getInstance().service.imageTextList(ServerConfig.getChannelId(this), requested, user.getId(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    refreshLayout.finishLoadMore();
                    if (requested == 1) {
                        items.clear();
                    }
                    items.addAll(res.data.list);
                    // An empty page leaves page at the requested number, so the next load-more
                    // asks for it again. For example, a page 3 with posts sets page to 4, while an
                    // empty page 3 keeps it at 3.
                    page = res.data.list.isEmpty() ? requested : requested + 1;
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    // Marks the load-more as failed; page is unchanged, so the next attempt asks
                    // for the same page.
                    refreshLayout.finishLoadMore(false);
                }));
    }

    @Override
    public void onDelete(GraphicInfo info) {
        // Deletes by channel, user and the post's id, then shows the server message and reloads
        // page 1 whatever the result code.
        disposables.add(Api.getInstance().service.delImageText(ServerConfig.getChannelId(this), user.getId(), info.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast(result.msg);
                    load(1);
                }, Throwable::printStackTrace));
    }
}
