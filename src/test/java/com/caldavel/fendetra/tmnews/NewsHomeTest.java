package com.caldavel.fendetra.tmnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.ui.MatrixFragment;
import com.ixnevex.matrixnum.ui.MediaFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.ui.BannerSubMainFragment;
import com.pelnelix.ventures.tm_qing_news.ui.HotListFragment;
import com.pelnelix.ventures.tm_qing_news.ui.PoliticalVoiceFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsFloatNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPageFragment;

import com.ixnevex.fc.android.sdk.core.event.FcGrayEvent;
import com.pelnelix.ventures.tm_qing_news.common.FloatManager;
import com.pelnelix.ventures.tm_qing_news.pojo.FloatShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.dcloud.PandoraEntry;

/** Job 1: the component News shows the backend's channels, each type's page, and the float shortcut. */
@RunWith(BackendRunner.class)
public class NewsHomeTest {

    public static PandoraEntry mountedHome() throws Exception {
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.mountComponent("News");
        BackendRunner.await(() -> entry.findViewById(R.id.news_view_pager) != null
                && ((ViewPager) entry.findViewById(R.id.news_view_pager)).getAdapter() != null);
        return entry;
    }

    @Test
    public void theComponentShowsTheChannelsAndTheirPages() throws Exception {
        PandoraEntry entry = mountedHome();
        ViewPager pager = entry.findViewById(R.id.news_view_pager);

        // each channel's page by its type, the media-account channel's from the media-account part; the
        // live channel only shows while the whole live part is
        List<String> titles = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
            pages.add(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        titles.remove("直播");
        pages.removeIf(page -> page.getName().startsWith("com.pelbelio"));
        assertEquals(Arrays.asList("要闻", "本地", "政声", "矩阵", "城市号", "热榜"), titles);
        assertEquals(Arrays.asList(TMNewsPageFragment.class, BannerSubMainFragment.class, PoliticalVoiceFragment.class,
                MatrixFragment.class, MediaFragment.class, HotListFragment.class), pages);

        // the plain channel lists the first page of its plate
        BackendRunner.await(() -> {
            RecyclerView list = pager.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter().getItemCount() == 20;
        });

        // the float shortcut of the app config opens its page
        View shortcut = entry.findViewById(R.id.frame_floatwindow);
        assertEquals(View.VISIBLE, shortcut.getVisibility());
        shortcut.performClick();
        assertEquals(TMNewsFloatNavigateActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    /** Grey mode: the channel that the backend marks grey turns the home grey while it shows. */
    @Test
    public void aGreyChannelTurnsTheHomeGrey() throws Exception {
        GreyWatch watch = new GreyWatch();
        EventBus.getDefault().register(watch);
        ViewPager pager = mountedHome().findViewById(R.id.news_view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("热榜".equals(pager.getAdapter().getPageTitle(i).toString())) {
                pager.setCurrentItem(i);
            }
        }
        assertEquals(0f, watch.saturation, 0f);
        pager.setCurrentItem(0);
        assertEquals(1f, watch.saturation, 0f);
        EventBus.getDefault().unregister(watch);
    }

    public static class GreyWatch {
        float saturation = -1;

        @Subscribe
        public void onGrey(FcGrayEvent event) {
            saturation = event.getSaturation();
        }
    }

    /** The float shortcut shows as often a day as the app config's count allows (3), then no more. */
    @Test
    public void theFloatShortcutShowsOnlyUpToItsDailyCount() throws Exception {
        FloatShow shownTwice = new FloatShow();
        shownTwice.showWay = 2;
        shownTwice.showTimes = 2;
        shownTwice.lastShowDatas = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        FloatManager.getInstance().saveFloatConfig(RuntimeEnvironment.getApplication(), shownTwice);
        assertEquals(View.VISIBLE, mountedHome().findViewById(R.id.frame_floatwindow).getVisibility());
        assertEquals(View.GONE, mountedHome().findViewById(R.id.frame_floatwindow).getVisibility());
        FloatManager.getInstance().saveFloatConfig(RuntimeEnvironment.getApplication(), new FloatShow());
    }
}
