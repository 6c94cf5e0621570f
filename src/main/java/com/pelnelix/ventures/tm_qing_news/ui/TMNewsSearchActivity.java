package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SearchActiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.SearchRecorder;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * News search: a keyword finds articles (paged as the list ends); the words searched before are
 * kept, newest first, and a tap on one searches it again.
 */
public class TMNewsSearchActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private final Disposables disposables = new Disposables();
    private final SearchActiveAdapter adapter = new SearchActiveAdapter();
    private EditText input;
    private LinearLayout history;
    private String keyword;
    private int page = 1;
    private boolean loading;
    private boolean more;
    private int generation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setId(R.id.edit_search);
        input.setHint("搜索");
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(input.getText().toString().trim());
            return true;
        });
        Button go = new Button(this);
        go.setText("搜索");
        go.setOnClickListener(v -> search(input.getText().toString().trim()));
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(go);
        history = new LinearLayout(this);
        history.setOrientation(LinearLayout.VERTICAL);
        RecyclerView results = new RecyclerView(this);
        results.setLayoutManager(new LinearLayoutManager(this));
        results.setAdapter(adapter);
        results.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (more && !loading && !recyclerView.canScrollVertically(1)) {
                    load();
                }
            }
        });
        root.addView(bar);
        root.addView(history);
        root.addView(results, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        disposables.add(SearchRecorder.getInstance().loadRecord(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(records -> showHistory()));
    }

    private void showHistory() {
        history.removeAllViews();
        for (String record : SearchRecorder.getInstance().getCache()) {
            TextView word = new TextView(this);
            word.setPadding(24, 12, 24, 12);
            word.setText(record);
            word.setOnClickListener(v -> {
                input.setText(record);
                search(record);
            });
            history.addView(word);
        }
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            ToastUtils.showToast(this, "请输入关键词");
            return;
        }
        keyword = word;
        page = 1;
        generation++;
        SearchRecorder.getInstance().add2Cache(word);
        SearchRecorder.getInstance().save(this);
        GSEventManager.getInstance(this).searchEvent(word);
        showHistory();
        load();
    }

    private void load() {
        loading = true;
        int requested = page;
        int issued = generation;
        disposables.add(Api.getInstance().service
                .searchInfo(ServerConfig.getHeader(this), keyword, requested, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (issued != generation) {
                        return;
                    }
                    loading = false;
                    adapter.addList(res.page.list, requested);
                    page = requested + 1;
                    more = page <= res.page.totalPage;
                    if (requested == 1 && res.page.list.isEmpty()) {
                        ToastUtils.showToast(this, "没有找到相关内容");
                    }
                }, throwable -> {
                    if (issued != generation) {
                        return;
                    }
                    loading = false;
                    ToastUtils.showToast(this, throwable.getMessage());
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
