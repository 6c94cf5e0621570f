/*
 * Searches replies by keyword and shows the results in pages of 10. The search button or the Enter
 * key starts a new search at page 1, and pulling up the footer loads the next page of the same
 * keyword. A page-1 response replaces the list and later pages append to it. mPage advances only
 * after a successful response, and the footer switches to its no-more-data state once the server's
 * current page reaches its last page. Clearing the input empties the list.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.binder.PoliticReply1Binder;
import com.ixnevex.matrixnum.binder.PoliticReply3Binder;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 讨论圈搜索界面
 */

public class PoliticsSearchActivity extends BaseActivity {

    private FrameLayout frameHeadMedia;
    private ImageView imageBack;
    private EditText etKey;
    private TextView tvSearch;
    /**
     * keyword follows the input text. lastKeyword is the keyword of the last request sent, is
     * forgotten when the field is cleared or a first page fails, and is used to skip a repeated
     * page-1 search.
     */
    private String keyword, lastKeyword;
    /**
     * 下拉刷新 加载
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 主体view
     */
    private RecyclerView mRecycler;


    private MultiTypeAdapter adapter;
    private Disposables disposables = new Disposables();

    /**
     * Next page to request. A new search resets it to 1 and only a successful response increments
     * it, so a failed page is requested again on the next load-more.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics_search);
        frameHeadMedia = findViewById(R.id.frame_head_media);
        imageBack = findViewById(R.id.image_back);
        etKey = findViewById(R.id.et_key);
        tvSearch = findViewById(R.id.tv_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler);
        UITools.initSecondTitleBar(this,frameHeadMedia);
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(tvSearch);
        initRefreshAndLoad();
        initRecyclerView();
        setListener();
    }


    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        Items list = new Items();
        adapter.setItems(list);
        // The linker returns an index into the binder list given to to(): an item with 2 or more
        // images returns 1 and uses PoliticReply3Binder, while an item whose image list is null,
        // empty or has one entry returns 0 and uses PoliticReply1Binder.
        adapter.register(NewPolitic.class)
                .to( //
                        new PoliticReply1Binder(false),
                        new PoliticReply3Binder(false))
                .withLinker((position, item) -> { // 指定 从哪个ItemViewBinder 展示内容，根据内容返回对应的Binder索引
                    if ((item.img != null && item.img.size() > 1)) {
                        return 1;
                    }
                    return 0;
                });
        mRecycler.setAdapter(adapter);
    }

    private void setListener() {
        imageBack.setOnClickListener(v -> finish());
        // A tap reads the current text as the new keyword and restarts at page 1; loadData may
        // still skip the request if the keyword was just searched.
        tvSearch.setOnClickListener(v -> {
            keyword = etKey.getText().toString();
            mPage = 1;
            loadData();
        });
        etKey.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter triggers a search, so one press sends one request rather
            // than two. Returning true consumes it; other keys return false and reach the EditText
            // as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                keyword = etKey.getText().toString();
                mPage = 1;
                loadData();
                return true;
            }
            return false;
        });
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing leaves keyword, the searched text, as it is, so a later load-more requests
                // the next page of that search. Clearing the field empties the list and forgets
                // lastKeyword, so the previous keyword can be searched again.
                if (TextUtils.isEmpty(s)) {
                    lastKeyword = null;
                    Items list = (Items) adapter.getItems();
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRefreshAndLoad() {

        // Pull-to-refresh is disabled and auto load-more is off, so requests come only from a new
        // search or from the user pulling the footer.
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableRefresh(false);
        // Uses the current mPage and keyword, which is the next page of the last search.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> this.loadData());
    }

    private void loadData(){
        // 只在新搜索时跳过相同关键字，加载更多仍需请求下一页
        if(mPage != 1 || lastKeyword == null || !TextUtils.equals(keyword,lastKeyword)){
            lastKeyword = keyword;
        }else{
            LogUtils.i("search","search same keyword");
            return;
        }
        Disposable disposable = Api.getInstance().service.searchLatestReply(keyword,mPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The items were set in initRecyclerView as an Items instance, which makes
                    // this cast hold.
                    Items list = (Items) adapter.getItems();
                    // Page 1 clears the previous results and ends both the refresh and the
                    // load-more indicators; later pages only end load-more and append.
                    if(mPage == 1){
                        list.clear();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                    list.addAll(response.circleResp.getData);
                    adapter.notifyDataSetChanged();
                    // Example: current_page 3 with last_page 3 puts the footer in its no-more-data
                    // state after this page is shown.
                    if(response.circleResp.current_page >= response.circleResp.last_page){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    mPage ++;
                }, throwable -> {
                    // A failed first page forgets lastKeyword so the same search can be retried at
                    // once. A failed later page leaves mPage unchanged, so the next load-more asks
                    // for the same page.
                    if(mPage == 1){
                        lastKeyword = null;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }


    @Override
    protected void onDestroy() {
        // Disposing stops a pending search from updating the list after the screen is destroyed.
        disposables.clear();
        super.onDestroy();
    }

}
