package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixContentBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.BaseViewHolder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.network.Api;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The contents of one tab of the media home (arguments code, plate_type), paged; each row's
 * "more" follows, unfollows or reports its account.
 */
public class MediaClassFragment extends MatrixPageFragment<Matrixlist> implements BinderViewCallBack {

    public static MediaClassFragment newInstance(String code, String plateType) {
        return withArguments(new MediaClassFragment(), code, plateType);
    }

    static <F extends MediaClassFragment> F withArguments(F fragment, String code, String plateType) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("plate_type", plateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerView.Adapter<BaseViewHolder>() {
            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_content, parent, false), viewType, MediaClassFragment.this);
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                holder.matrixlist = items.get(position);
                holder.setView();
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
    }

    @Override
    protected Observable<List<Matrixlist>> request(int page) {
        return Api.getInstance().service.contentList(ServerConfig.getUserId(getContext()), getArguments().getString("code"),
                getArguments().getString("plate_type"), page).map(MediaClassFragment::contents);
    }

    static List<Matrixlist> contents(MatrixContentBean bean) {
        return bean.contentBean == null || bean.contentBean.contentLists == null ? new ArrayList<>() : bean.contentBean.contentLists;
    }

    /** whether the user follows the account */
    @Override
    public int getState(int matrixId) {
        for (Matrixlist matrixlist : items) {
            if (matrixlist.matrix_id == matrixId) return matrixlist.follow;
        }
        return 0;
    }

    /** the account's follow changed: the rows of the account take the new state */
    @Override
    public void onRefreshView(int state) {
        refreshLayout.autoRefresh();
    }
}
