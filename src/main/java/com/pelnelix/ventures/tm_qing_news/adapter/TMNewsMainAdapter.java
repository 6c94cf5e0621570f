/*
 * Supplies one pager page per channel in the given list. Each page's fragment is built by
 * CategoryHelper with the adapter's single type, and each tab is titled with the channel's plate
 * name. The list is held as given, not copied, so its current size is the page count.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.List;

/**
 * The pages of the channel tabs: each channel's page as CategoryHelper makes it for its type.
 */
public class TMNewsMainAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<PCategory.Category> categoryList;
    private final String type;

    public TMNewsMainAdapter(Context context, FragmentManager fm, List<PCategory.Category> categoryList) {
        // With no type given, every page is built with a null type.
        this(context, fm, categoryList, null);
    }

    public TMNewsMainAdapter(Context context, FragmentManager fm, List<PCategory.Category> categoryList, String type) {
        // Only the page on screen is resumed. The state adapter may destroy off-screen fragments
        // and call getItem again to rebuild them.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.categoryList = categoryList;
        this.type = type;
    }

    public List<PCategory.Category> getCategoryList() {
        return categoryList;
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryHelper.newInstance(context, categoryList.get(position), type);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryList.get(position).plateName;
    }
}
