/*
 * Lists an account's withdrawal records. It reuses GoldRecordFragment's argument handling, adapter
 * and response unpacking, and calls the withdrawal endpoint in place of the coin endpoint.
 */
package com.ixnevex.matrixnum.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.bean.WithDrawResp;
import com.ixnevex.matrixnum.binder.adapter.GoldRecordAdapter;
import com.ixnevex.matrixnum.network.Api;

import io.reactivex.Observable;

import java.util.List;

/**
 * An account's withdrawals, page by page.
 */
public class GetMoneyFragment extends GoldRecordFragment {

    public static GetMoneyFragment newInstance(int matrixId) {
        return withMatrix(new GetMoneyFragment(), matrixId);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new GoldRecordAdapter(items, "tixian");
    }

    @Override
    protected Observable<List<WithDrawResp.DataBean.ListBean>> request(int page) {
        // The third query argument is sent as null; listOf turns a missing data block or list into
        // an empty page.
        return Api.getInstance().service.getTixianList(matrixId(), page, null).map(GoldRecordFragment::listOf);
    }
}
