/*
 * Shows the user's channels for one content type in a four-column grid whose items can be dragged,
 * and saves the user's list when the adapter reports a change. onCreate reads the type and binds
 * the views, then starts initData. initData loads a ChannelWarp on an io thread. On the main
 * thread it stores the recommended and own lists, and initRv then builds the grid from them. The
 * adapter's completion callback calls save, which writes myChanel on an io thread and marks the
 * activity result OK. Both subscriptions go into disposables, which onDestroy clears.
 */
package com.pelbelio.news.mobile.live_xm.chanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.ChannelWarp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChanelManageActivity extends BaseActivity {
    private VideoChannelAdapter adapter;
    private View fl_title_bar;

    private List<VideoCategory> myChanel;
    private List<VideoCategory> recommendChannel;
    private Disposables disposables = new Disposables();

    private int themeColor;
    private RecyclerView recyclerView;

    /**
     * onCreate replaces this with the "type" extra; getStringExtra returns null when the extra is
     * absent, so the "video" default does not survive in that case.
     */
    private String type = "video";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chanel);
        CommonUtils.initSecondTitleBar(this, findViewById(R.id.title_container));
        themeColor = Config.getInstance().getThemeColor();
        // Must be set before initData, since both the loader and later saves pass type along.
        type = getIntent().getStringExtra("type");
        // initView runs first so recyclerView is already bound when initRv uses it inside the load
        // callback.
        initView();
        initData();
    }

    /**
     * Does nothing for a null or empty list, so an empty list is never written. The result is set
     * only after saveMyChannel emits, and that callback runs on an io thread.
     */
    private void save() {
        if (myChanel != null && !myChanel.isEmpty()) {
            Disposable disposable = ChannelUtils.saveMyChannel(this, myChanel, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                        }
                    });
            disposables.add(disposable);
        }
    }

    private void initData() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ChannelWarp>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelWarp> e) throws Exception {
                // Emits a single ChannelWarp. The myChanel reference taken from it is the same one
                // handed to the adapter in initRv and later passed to save.
                e.onNext(ChannelUtils.getChannelWarp(ChanelManageActivity.this, type, null));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelWarp>() {
                    @Override
                    public void accept(ChannelWarp channelWarp) throws Exception {
                        recommendChannel = channelWarp.recommendChannel;
                        myChanel = channelWarp.myChannel;
                        initRv();
                    }
                });

        disposables.add(disposable);


    }

    private void initRv() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // One touch helper is attached to the list and also passed to the adapter.
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback();
        ItemTouchHelper itemDragHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemDragHelper.attachToRecyclerView(recyclerView);
        adapter = new VideoChannelAdapter(this, itemDragHelper, myChanel, recommendChannel);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                // view types 1 and 3 take a single column, all others span the full row
                if (itemViewType == 1 || itemViewType == 3) {
                    return 1;
                }
                // 4 equals the grid's span count, so any other view type fills a whole row; items
                // of type 1 or 3 fit four to a row.
                return 4;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnMyChannelItemClickListener(new VideoChannelAdapter.OnChannelListener() {
            @Override
            public void onComplete() {
                // Each completion writes the whole current myChanel list, not just the changed
                // item.
                save();
            }
        });

    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_channel);
        fl_title_bar = findViewById(R.id.title_container);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        CommonUtils.setTitleColor(title);
        CommonUtils.setImageColor(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * True only when both lists have the same size and their elements are equal pair by pair at
     * each index, so order matters: [a, b] against [b, a] gives false, and two empty lists give
     * true. It uses equals, not compareTo, and calls it on the first list's element.
     */
    public synchronized <T extends Comparable<T>> boolean compare(List<T> fromDatas, List<T> toDatas) {

        int fromDatasSize = fromDatas.size();
        int toDatasSize = toDatas.size();
        if (fromDatasSize != toDatasSize) {
            return false;
        }
        for (int i = 0; i < fromDatasSize; i++) {
            T fromTs = fromDatas.get(i);
            T toTs = toDatas.get(i);
            if (!fromTs.equals(toTs)) {
                return false;
            }


        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Clears the load and save subscriptions collected in disposables before the activity is
        // torn down.
        disposables.clear();
        super.onDestroy();
    }
}
