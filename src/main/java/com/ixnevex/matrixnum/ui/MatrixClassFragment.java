/*
 * Lists one account's contents of the type in the arguments, page by page through
 * MatrixPageFragment, each as a content row with an optional cover. When this fragment answers the
 * rows' follow callbacks itself, it reloads the whole list and reads follow states from the rows
 * already loaded.
 */
package com.ixnevex.matrixnum.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.BaseViewHolder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.XRatioImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's contents of one kind (argument "type", the tab's fuc_id), as content rows. The
 * rows' follow menu asks the hosting screen for the follow state when it keeps one (the account
 * home page), else the row's own.
 */
public class MatrixClassFragment extends MatrixPageFragment<Matrixlist> implements BinderViewCallBack {

    @Override
    protected Observable<List<Matrixlist>> request(int page) {
        // Both arguments are read with getInt, so a missing "type" or "matrix_id" is sent as 0.
        return Api.getInstance().service.getContentList(getArguments().getInt("type"), getArguments().getInt("matrix_id"),
                page, ServerConfig.getUserId(getContext())).map(MatrixClassFragment::listOf);
    }

    /**
     * A response without its content part or its list becomes an empty list. MatrixPageFragment
     * reads an empty list as the end of the pages, so a page 1 like that shows no rows and stops
     * loading more.
     */
    static List<Matrixlist> listOf(com.ixnevex.matrixnum.bean.MatrixContentBean resp) {
        return resp.contentBean == null || resp.contentBean.contentLists == null ? new ArrayList<>() : resp.contentBean.contentLists;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The callback is chosen once, when the adapter is made: the hosting activity if it
        // implements BinderViewCallBack, else this fragment. An activity that gains the interface
        // later is not picked up.
        BinderViewCallBack callBack = getActivity() instanceof BinderViewCallBack ? (BinderViewCallBack) getActivity() : this;
        return new RecyclerView.Adapter<BaseViewHolder>() {
            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every row uses the same item layout and gets the same callback.
                return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_content, parent, false), 0, callBack);
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                // The row's data is set before setView, which draws the row from it.
                holder.matrixlist = items.get(position);
                holder.setView();
                // the content's cover, in the configured ratio and corners; none without a picture
                XRatioImageView cover = holder.itemView.findViewById(R.id.image_cover);
                // Visibility is set both ways on each bind, because a recycled holder can still
                // show the cover of the row it held before.
                cover.setVisibility(TextUtils.isEmpty(holder.matrixlist.img) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(holder.matrixlist.img)) {
                    holder.setStyleImage(cover, holder.matrixlist.img);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
    }

    @Override
    public void onRefreshView(int isFollowed) {
        // The reload starts again from page 1 whatever the new follow state is.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getState(int matrixId) {
        // Returns the follow value of the first loaded row of that account, or 0 when no row of it
        // is loaded.
        for (Matrixlist item : items) {
            if (item.matrix_id == matrixId) {
                return item.follow;
            }
        }
        return 0;
    }
}
