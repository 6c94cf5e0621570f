package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelbelio.news.mobile.live_xm.adapter.MainViewPagerAdapter;

import java.util.List;

/**
 * The pages of a tab page built from config: the fragments already made (the tabs carry the titles).
 */
public class TMNewsPageAdapter extends MainViewPagerAdapter {

    public TMNewsPageAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
