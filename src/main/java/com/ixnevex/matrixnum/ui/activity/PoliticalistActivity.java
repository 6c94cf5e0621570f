/*
 * Shows a vertical list that is filled once, when the screen is created, from the getBandList
 * request. The request runs on the io scheduler, and its result is delivered on the main thread
 * before being appended to the adapter. The subscription is held in a Disposables collection and
 * cleared in onDestroy, so a late response is not delivered to a destroyed screen.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PoliticaListAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.StatusBarHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的政媒圈
 */

public class PoliticalistActivity extends BaseActivity {
    private ImageView  imageBack;
    private RecyclerView recycler;
    private PoliticaListAdapter listAdapter;
    /**
     * Holds the list request so onDestroy can dispose of it.
     */
    private Disposables disposables =new Disposables();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_politic_list);
        StatusBarHelper.translucent(this);
        imageBack = findViewById(R.id.image_back);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PoliticaListAdapter();
        recycler.setAdapter(listAdapter);
        imageBack.setOnClickListener(v -> finish());
        loadData();
    }


    private void loadData(){
        Disposable disposable = Api.getInstance().service.getBandList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                   // A null or empty list leaves the adapter unchanged, and a failed request is
                   // only printed, so either case leaves the list empty with no message.
                   if(response.data != null && !response.data.isEmpty()){
                        listAdapter.addList(response.data);
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);

    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy() stops a pending response from reaching the adapter
        // after the screen is gone.
        disposables.clear();
        super.onDestroy();
    }
}
