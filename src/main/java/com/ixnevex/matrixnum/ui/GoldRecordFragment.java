/*
 * Pages through an account's coin records. request fetches one page for the matrix_id argument and
 * unwraps it with listOf, and createAdapter shows the items through GoldRecordAdapter tagged
 * "jinbi".
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.bean.WithDrawResp;
import com.ixnevex.matrixnum.binder.adapter.GoldRecordAdapter;
import com.ixnevex.matrixnum.network.Api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * All gold records of an account, page by page.
 */
public class GoldRecordFragment extends MatrixPageFragment<WithDrawResp.DataBean.ListBean> {

    public static GoldRecordFragment newInstance(int matrixId) {
        return withMatrix(new GoldRecordFragment(), matrixId);
    }

    /**
     * Generic so that subclasses such as GetMoneyFragment get their own type back, with the same
     * matrix_id argument.
     */
    static <F extends GoldRecordFragment> F withMatrix(F fragment, int matrixId) {
        Bundle bundle = new Bundle();
        bundle.putInt("matrix_id", matrixId);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected int matrixId() {
        // Returns 0 when the fragment was created without arguments.
        return getArguments() == null ? 0 : getArguments().getInt("matrix_id");
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new GoldRecordAdapter(items, "jinbi");
    }

    @Override
    protected Observable<List<WithDrawResp.DataBean.ListBean>> request(int page) {
        return Api.getInstance().service.getCoinList(matrixId(), page).map(GoldRecordFragment::listOf);
    }

    static List<WithDrawResp.DataBean.ListBean> listOf(WithDrawResp resp) {
        // A null data block or list gives an empty list, so callers never get null.
        return resp.dataBean == null || resp.dataBean.getList() == null ? new ArrayList<>() : resp.dataBean.getList();
    }
}
