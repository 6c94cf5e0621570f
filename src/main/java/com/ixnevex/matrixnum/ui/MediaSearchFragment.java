/*
 * Searches contents of one type by keyword, within a single page of results.
 */
package com.ixnevex.matrixnum.ui;

import android.text.TextUtils;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.network.Api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contents of one type (1 articles, 4 videos) that match the keyword; no keyword shows nothing.
 */
public class MediaSearchFragment extends MatrixClassFragment {

    private String keyWord;
    private int type;

    /**
     * Before the view exists refreshLayout is null, so nothing runs here. The first load then
     * comes from loadLazyData, which refreshes while the list is empty.
     */
    public void setkeyWords(String keyWord, int type) {
        this.keyWord = keyWord;
        this.type = type;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected Observable<List<Matrixlist>> request(int page) {
        // Any page after the first gives an empty list, which ends loading more, so the search
        // answer fills one page only; an empty keyword shows an empty list.
        if (TextUtils.isEmpty(keyWord) || page > 1) {
            return Observable.just(new ArrayList<>());
        }
        return Api.getInstance().service.searchMedia(keyWord, type).map(MatrixClassFragment::listOf);
    }
}
