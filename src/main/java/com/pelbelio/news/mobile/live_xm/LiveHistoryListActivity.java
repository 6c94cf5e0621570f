/*
 * Lists the signed-in user's lives. The adapter is built over histories first; the selflive
 * request, keyed by user_id, then appends its results to that same list and notifies the adapter.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.entity.History;
import com.pelbelio.news.mobile.live_xm.adapter.HistoryAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.ixnevex.fc.android.sdk.core.user.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The signed-in user's own lives (scheduled and past); a row's button starts pushing it.
 */
public class LiveHistoryListActivity extends LiveTitleActivity {
    /**
     * Shared with HistoryAdapter by reference; it must be changed in place, never reassigned, for
     * the adapter to see new rows.
     */
    private List<History> histories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_list);
        setText(R.id.tv_title, "视频直播");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HistoryAdapter adapter = new HistoryAdapter(histories, this);
        recyclerView.setAdapter(adapter);
        // Without a signed-in user the screen stays open with an empty list and no request is
        // made.
        User user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user.getId());
        disposables.add(Api.getInstance().service.getHistoryList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    // Appends rather than replaces; the list is filled only once per activity
                    // instance, so rows are not duplicated.
                    histories.addAll(rep.getData());
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }
}
