package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.ixnevex.fc.android.sdk.core.user.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The host's image-text live: the posts of the channel, each under the host's name; the host
 * deletes a post from its row.
 */
public class LiveGraphicActivity extends LiveTitleActivity implements GraphicCallBack {
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final Items items = new Items();
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_list);
        setText(R.id.tv_title, "图文直播");
        user = CommonUtils.toLogin(this);
        if (user == null) {
            finish();
            return;
        }
        VideoUtils.registerGraphic(adapter, CommonUtils.getUserName(user), this);
        adapter.setItems(items);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        disposables.add(Api.getInstance().service.imageTextList(ServerConfig.getChannelId(this), 1, user.getId(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    items.clear();
                    items.addAll(res.data.list);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    @Override
    public void onDelete(GraphicInfo info) {
        disposables.add(Api.getInstance().service.delImageText(ServerConfig.getChannelId(this), user.getId(), info.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast(result.msg);
                    load();
                }, Throwable::printStackTrace));
    }
}
