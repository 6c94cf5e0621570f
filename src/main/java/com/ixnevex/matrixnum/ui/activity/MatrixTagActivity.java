/*
 * Lets the user tick tags and returns the ticked ones to the caller. onCreate reads the previously
 * selected tags from the "datas" extra. loadData fetches the current user's matrix id, then, in
 * sequence on the io scheduler, the tag list for that id and the "type" extra. Fetched tags whose
 * id matches a passed-in tag take over its checked flag before they are added to the adapter, and
 * the confirm button collects every checked item.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.binder.adapter.MatrixTagAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MatrixTagActivity extends BaseActivity {
    private MatrixTagAdapter tagAdapter;
    private RecyclerView recyclerView;
    private Disposables disposables = new Disposables();
    private ArrayList<GroupResp> groupResps;
    private int type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matriax_activity_matrix_tag);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));

        ImageView ivBack = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.title);
        TextView tvSure = findViewById(R.id.tv_sure);
        recyclerView = findViewById(R.id.recyclerView);

        UITools.setImageColor(ivBack);
        UITools.setTitleColor(title);
        UITools.setTitleColor(tvSure);
        // Defaults to 0 when the caller passes none, and is sent as the second argument of the tag
        // request.
        type = getIntent().getIntExtra("type", 0);

        ivBack.setOnClickListener(v -> finish());

        tvSure.setOnClickListener(v -> {
            if (tagAdapter == null) {
                return;
            }
            List<GroupResp> groupRespList = tagAdapter.getGroupRespList();
            ArrayList<GroupResp> checkList = new ArrayList<>();
            for (int i = 0; i < groupRespList.size(); i++) {
                if (groupRespList.get(i).isChecked) {
                    checkList.add(groupRespList.get(i));
                }
            }

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("datas", checkList);
            // The result code is 11002 rather than RESULT_OK, so callers must test for 11002. The
            // returned list is empty, not null, when nothing is checked.
            setResult(11002, intent);
            finish();
        });

        // May be null when the caller passes no list; the matching loop checks for that.
        groupResps = getIntent().getParcelableArrayListExtra("datas");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tagAdapter = new MatrixTagAdapter();
        recyclerView.setAdapter(tagAdapter);

        loadData();
    }

    private void loadData() {
        Disposable subscribe = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(MatrixTagActivity.this))
                .subscribeOn(Schedulers.io())
                .flatMap(resp -> {
                    if (resp.data != null) {
                        return Api.getInstance().service.getTagResp(resp
                        .data.matrixId, type);
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(firstTitleTResult -> {
                    if (firstTitleTResult != null && firstTitleTResult.data != null && !firstTitleTResult.data.isEmpty()) {
                        for (int i = 0; i < firstTitleTResult.data.size(); i++) {
                            // Copies the checked flag by id. For example, if the caller passed tag
                            // 7 as checked and the server returns tags 5 and 7, tag 7 becomes
                            // checked. Fetched tags with no match keep the flag they arrived with.
                            for (int j = 0; groupResps != null && j < groupResps.size(); j++) {
                                if (firstTitleTResult.data.get(i).id == groupResps.get(j).id) {
                                    firstTitleTResult.data.get(i).isChecked = groupResps.get(j).isChecked;
                                }
                            }
                        }
                        // A null or empty response adds nothing, and errors are only printed, so
                        // the list stays empty in both cases.
                        tagAdapter.addList(firstTitleTResult.data);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

        disposables.add(subscribe);
    }

    @Override
    protected void onDestroy() {
        // The subscription from loadData is held in disposables so it can be cleared here when the
        // screen is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
