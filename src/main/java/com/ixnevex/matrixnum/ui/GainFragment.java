/*
 * Shows a paged list of income records for one matrix id, optionally limited to a month picked in
 * a year-month dialog, and writes the response's coin number into tvMoney. As in the other lazy
 * fragments, the view is inflated once and reused, and needBuild decides whether setup and the
 * first load run. loadData calls getIncomeList with matrixId, mPage and dateMonth and writes into
 * listBeanList, which is the list the adapter was built with. Picking a month stores it as a
 * "yyyy-MM" string in dateMonth and starts a refresh, which reloads the list from page 1 for that
 * month.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.WithDrawResp;
import com.ixnevex.matrixnum.binder.adapter.GoldRecordAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GainFragment extends LazyFragment implements OnDateSetListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private GoldRecordAdapter recordAdapter;
    private int matrixId;
    private View rootView;
    private boolean needBuild;
    private TextView tvMonth;
    private TextView tvMoney;
    /**
     * Null until a month is picked, and sent to getIncomeList as is.
     */
    private String dateMonth;
    private TimePickerDialog mPickerDialog;
    private int mPage = 1;
    /**
     * The adapter was built with this list, so loadData changes it in place and then notifies the
     * adapter.
     */
    private List<WithDrawResp.DataBean.ListBean> listBeanList = new ArrayList<>();
    private Disposables disposables = new Disposables();
    /**
     * Turns a picked time into a four-digit year, a dash and a two-digit month.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINESE);

    public static GainFragment newInstance(int matrixId) {
        GainFragment gainFragment = new GainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("matrix_id", matrixId);
        gainFragment.setArguments(bundle);
        return gainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the kept view, and onViewCreated then
        // skips setup.
        needBuild = rootView == null;
        if(needBuild){
            rootView = inflater.inflate(R.layout.layout_gain, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!needBuild){
            return;
        }

        tvMonth = view.findViewById(R.id.btn_month);
        tvMoney = view.findViewById(R.id.tv_money);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler);

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        Bundle arguments = getArguments();
        if (arguments != null) {
            matrixId = arguments.getInt("matrix_id");
        }

        // The adapter holds listBeanList itself, so changes to the list show up after
        // notifyDataSetChanged.
        recordAdapter = new GoldRecordAdapter(listBeanList,"shouyi");
        mRecycler.setAdapter(recordAdapter);

        initRefreshAndLoad(view.getContext());

        // The dialog is created by initPicker right after this line, so it exists by the time a
        // click can happen.
        tvMonth.setOnClickListener(v -> mPickerDialog.show(getChildFragmentManager(), "all"));

        initPicker();
    }

    private void initPicker() {
        // The range goes back ten years of 365 days: 365L × 86,400,000 ms = 31,536,000,000 ms per
        // year, times 10 = 315,360,000,000 ms. The long literal keeps the product out of int
        // overflow.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getResources().getString(R.string.matrix_cancel))
                .setSureStringId(getResources().getString(R.string.matrix_like_comfiled))
                .setTitleStringId(getResources().getString(R.string.matrix_like_select_search_time))
                .setYearText(getResources().getString(R.string.matrix_like_select_search_year))
                .setMonthText(getResources().getString(R.string.matrix_like_select_search_month))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 365L * 1000 * 60 * 60 * 24 * 10)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(Color.parseColor("#00b9ff"))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(Color.parseColor("#666666"))
                .setWheelItemTextSelectorColor(Color.parseColor("#00b9ff"))
                .setWheelItemTextSize(12)
                .build();
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80.0f);
        // With auto load-more off, later pages load only when the user pulls up the footer.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh resets the page so that loadData replaces the list instead of appending
            // to it.
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }


    private void loadData() {
        Disposable disposable = Api.getInstance().service.getIncomeList(matrixId, mPage, dateMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beanResp -> {
                    // The spinner is finished before the response is checked, so it stops even
                    // when the body is unusable.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    // A missing response, data object or list leaves the list, the total and mPage
                    // as they were.
                    if (beanResp == null || beanResp.dataBean == null || beanResp.dataBean.getList() == null) {
                        return;
                    }
                    // Page 1 replaces the records; later pages are appended to them.
                    if (mPage == 1) {
                        listBeanList.clear();
                    }
                    // The coin number is shown through string concatenation; each page's response
                    // overwrites it.
                    tvMoney.setText(beanResp.dataBean.getCoin_number() + "");
                    // Raised only for a usable response; after page 1 loads, the next load-more
                    // asks for page 2.
                    mPage++;
                    listBeanList.addAll(beanResp.dataBean.getList());
                    recordAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // On error mPage is unchanged, so the next pull asks for the same page again.
                    throwable.printStackTrace();
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void loadLazyData() {
        // Loads on the first build, or again when the adapter exists but still holds no records.
        if (needBuild || (recordAdapter != null && recordAdapter.getItemCount() <= 0) ) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // The picked time becomes both the filter sent to the server and the button's label.
        String s = format.format(new Date(millSeconds));
        dateMonth = s;
        tvMonth.setText(s);
        // autoRefresh goes through the refresh listener, which sets mPage back to 1, so the chosen
        // month's records replace the current ones.
        mRefreshLayout.autoRefresh();
    }
}
