/*
 * Lets the user pick a plate from a list fetched once at startup, then returns its id and name to
 * the calling activity as a result. The adapter shares the platList instance, so loadData appends
 * to that list and notifies the adapter. A row with no children returns its own id at once. A row
 * with children expands in place, accordion style, and tapping one of its children returns that
 * child's id and name. Pending requests are held in disposables and cleared in onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AdvisoryPlat;
import com.ixnevex.matrixnum.binder.adapter.AdvisPlatAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryPlatActivity extends BaseActivity {
    private RecyclerView mRecycler;
    private AdvisPlatAdapter platAdapter;
    /**
     * Collects request subscriptions so that onDestroy can drop them all in one call.
     */
    private Disposables disposables = new Disposables();
    /**
     * The adapter below receives this same list instance, so the list must be changed in place and
     * never reassigned.
     */
    private List<AdvisoryPlat> platList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_plat);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));
        TextView titleTxt = findViewById(R.id.text_title_plat);
        ImageView backImg = findViewById(R.id.iv_back);
        UITools.setImageColor(backImg);
        UITools.setTitleColor(titleTxt);
        backImg.setOnClickListener(view -> {
            finish();
        });
        mRecycler = findViewById(R.id.recycler_plat);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        platAdapter = new AdvisPlatAdapter(platList);
        mRecycler.setAdapter(platAdapter);

        // The request starts after the adapter is set so its response can notify it. The result is
        // delivered on the main thread, so it cannot arrive before onCreate returns, and the click
        // listener below is attached by then.
        loadData();

        platAdapter.setOnItemClickLstener(new AdvisPlatAdapter.OnItemClickLstener() {
            @Override
            public void itemListener(int position) {
                // A row whose child list is null or empty is a leaf: its plateId and plateName go
                // back through setResult and the screen closes.
                if (platList.get(position).childs == null || platList.get(position).childs.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("plate_id", platList.get(position).plateId);
                    intent.putExtra("plate_name", platList.get(position).plateName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Otherwise the tapped row toggles and every other row is forced closed, so at
                    // most one parent is open. For example, tapping row 2 while row 0 is open
                    // closes 0 and opens 2, and tapping 2 again closes it.
                    for (int i = 0; i < platList.size(); i++) {
                        if (i == position) {
                            platList.get(i).isOpen = !platList.get(i).isOpen;
                        } else {
                            platList.get(i).isOpen = false;
                        }
                    }
                    // A full refresh is used because up to two rows change their open state in one
                    // tap.
                    platAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void childListener(int childid, String childName) {
                // A child tap returns the child's id and name under the same extra keys as a leaf
                // row, so the caller handles both cases alike.
                Intent intent = new Intent();
                intent.putExtra("plate_id", childid);
                intent.putExtra("plate_name", childName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getPlats()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // A null or empty response leaves the list as it was. Errors are only printed,
                    // so a failed load leaves the screen empty.
                    if (resp.datas != null && !resp.datas.isEmpty()) {
                        platList.addAll(resp.datas);
                        platAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
