package com.caldavel.fendetra.tmnews;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.pelnelix.ventures.devkit.DevkitBackend;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.ui.BannerSubMainFragment;
import com.pelnelix.ventures.tm_qing_news.ui.HotListFragment;
import com.pelnelix.ventures.tm_qing_news.ui.PoliticalVoiceFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.PandoraEntry;

/** Job 1: the component News shows the backend's channels; each channel type opens its page. */
@RunWith(BackendRunner.class)
public class NewsHomeTest {

    @Test
    public void theComponentShowsTheChannelsAndTheirPages() throws Exception {
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.mountComponent("News");
        DevkitBackend.await(() -> entry.findViewById(R.id.news_view_pager) != null
                && ((ViewPager) entry.findViewById(R.id.news_view_pager)).getAdapter() != null);
        ViewPager pager = entry.findViewById(R.id.news_view_pager);

        // the live and media-account channels drop out: their parts are not in this app
        List<String> titles = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
            pages.add(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(Arrays.asList("要闻", "本地", "政声", "热榜"), titles);
        assertEquals(Arrays.asList(TMNewsPageFragment.class, BannerSubMainFragment.class, PoliticalVoiceFragment.class,
                HotListFragment.class), pages);

        // the plain channel lists the first page of its plate
        DevkitBackend.await(() -> {
            RecyclerView list = pager.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter().getItemCount() == 20;
        });
    }
}
