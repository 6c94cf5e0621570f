/*
 * Fetches two lists from the Api service, areas for ServerConfig.areaCode and hot content items,
 * and shows either one as a bottom popup whose row taps go to an OnPopupItemListener.
 * loadAreaAndClas runs both requests on an IO thread and copies the results into the areaLists and
 * contentLists fields on the main thread. The show methods read those fields, so until a load
 * succeeds both lists, and the popups built from them, are empty. Each popup dims the activity to
 * 0.4 alpha while open and restores full alpha when dismissed.
 */
package com.ixnevex.matrixnum.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.MatrixContentBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.TResult;
import com.ixnevex.matrixnum.binder.adapter.ClsPopAdapter;
import com.ixnevex.matrixnum.binder.adapter.HotLineClassAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnPopupItemListener;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUtils {

    /**
     * Shared by the loader and the popups; click positions from the adapters index straight into
     * these lists.
     */
    private List<AreaList> areaLists=new ArrayList<>();
    private List<Matrixlist> contentLists=new ArrayList<>();
    /**
     * The activity is used both to inflate the popup layout and to dim its window.
     */
    private Activity mContext;
    private OnPopupItemListener popupItemListener;

    public PopupWindowUtils(Activity mContext, OnPopupItemListener popupItemListener){
        this.mContext=mContext;
        this.popupItemListener=popupItemListener;
    }


    /**
     * Returns the subscription so the caller can dispose it. zip emits once, and only after both
     * requests succeed. An error from either request goes to the error consumer, which prints the
     * stack trace and leaves both lists as they were.
     */
    public Disposable loadAreaAndClas(){
        return Observable.zip(Api.getInstance().service.getAreaList(ServerConfig.areaCode)
                , Api.getInstance().service.gethot(1,99),
                new BiFunction<TResult<List<AreaList>>, MatrixContentBean, Runnable>() {
                    @Override
                    public Runnable apply(TResult<List<AreaList>> listTResult, MatrixContentBean matrixContentBean) throws Exception {

                        // An empty response keeps the previous list instead of clearing it. The
                        // returned task is run by the subscriber, so the lists are filled on the
                        // main thread.
                        return () -> {
                            if(!listTResult.data.isEmpty()){
                                areaLists.clear();
                                areaLists.addAll(listTResult.data);
                            }
                            // contentBean may be null, and a null or empty content list likewise
                            // keeps the previous items.
                            if(matrixContentBean.contentBean!=null&&!matrixContentBean.contentBean.contentLists.isEmpty()){
                                contentLists.clear();
                                contentLists.addAll(matrixContentBean.contentBean.contentLists);
                            }
                        };
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Runnable>() {
                    @Override
                    public void accept(Runnable update) throws Exception {
                        update.run();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Builds a new full-width popup, 440f dip tall, on each call, listing areaLists.
     */
    public void showAreaPopWindow(View parent){

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.matrix_popup_asset_layout, null);
        RecyclerView recyclerView=contentView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,  UITools.dip2px(mContext,440f));
        mPopWindow.setOutsideTouchable(true);
        // Focusable with outside touch enabled lets a tap outside the popup close it, which runs
        // the dismiss listener below.
        mPopWindow.setFocusable(true);
        // The position indexes areaLists directly, so it relies on ClsPopAdapter showing that same
        // list in the same order.
        ClsPopAdapter clsPopAdapter = new ClsPopAdapter(areaLists, pos -> {

            if(popupItemListener!=null){
                popupItemListener.onAreaItemListener(areaLists.get(pos));
            }

            mPopWindow.dismiss();
        });
        recyclerView.setAdapter(clsPopAdapter);

        // Every way of closing the popup, including a row tap, passes through this listener, so
        // the 0.4 dimming is always undone.
        mPopWindow.setOnDismissListener(() ->
                UITools.setBackgroundAlpha(mContext, 1f));

        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        UITools.setBackgroundAlpha(mContext, 0.4f);
    }

    /**
     * Uses the same layout, size and dimming as the area popup, but fills it with contentLists
     * through HotLineClassAdapter and reports taps through onClsItemListener.
     */
    public void showHotListPopWindow(View parent){

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.matrix_popup_asset_layout, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        HotLineClassAdapter hotLineClassAdapter = new HotLineClassAdapter();

        recyclerView.setAdapter(hotLineClassAdapter);

        PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(mContext, 440f));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);


        hotLineClassAdapter.addList(contentLists);

        // pos indexes contentLists, so the adapter must keep the items in the order addList
        // received them.
        hotLineClassAdapter.setClickListener(pos -> {

            if(popupItemListener!=null){
                popupItemListener.onClsItemListener(contentLists.get(pos));
            }

            mPopWindow.dismiss();
        });

        mPopWindow.setOnDismissListener(() ->
                UITools.setBackgroundAlpha(mContext, 1f));

        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        UITools.setBackgroundAlpha(mContext, 0.4f);
    }



}
