/*
 * Supplies one pager page per tag, each a TagFragment for that tag's class id. The tag list is
 * held as given, so its size is the page count.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelnelix.ventures.tm_qing_news.pojo.NewsTag;
import com.pelnelix.ventures.tm_qing_news.ui.TagFragment;

import java.util.List;

/**
 * The pages of the tag list: each tag's articles.
 */
public class TagPageAdapter extends FragmentStatePagerAdapter {

    private final List<NewsTag> tags;

    public TagPageAdapter(FragmentManager fm, List<NewsTag> tags) {
        // Only the visible tag page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        return TagFragment.newInstance(tags.get(position).classId);
    }

    @Override
    public int getCount() {
        return tags.size();
    }
}
