/*
 * Lists the accounts of one plate in a grid, 20 a page, with loading driven by MatrixPageFragment.
 */
package com.ixnevex.matrixnum.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.GridConcerAdapter;
import com.ixnevex.matrixnum.network.Api;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The accounts of one plate (argument plate_type: "govermentPlate", "industryPlate"), paged.
 */
public class MatrixNoLazyPageFragment extends MatrixPageFragment<MatrixInfo> {
    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new GridConcerAdapter(items);
    }

    @Override
    protected Observable<List<MatrixInfo>> request(int page) {
        // The plate comes from the "plate_type" argument. A response without its attent part or
        // its list gives an empty list, which ends loading more.
        return Api.getInstance().service.getSelectList(getArguments().getString("plate_type"), null, page, 20)
                .map(resp -> resp.attent == null || resp.attent.matrixInfos == null ? new ArrayList<>() : resp.attent.matrixInfos);
    }
}
