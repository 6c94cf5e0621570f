/*
 * Tests the News component mounted inside PandoraEntry against the backend that BackendRunner
 * starts and points the app at. Every test begins with mountedHome, which builds the activity,
 * mounts "News" and waits until the channel pager has an adapter. The first test reads each page's
 * title and fragment class from that adapter, waits for a list to fill, then clicks the float
 * shortcut. The grey-mode test moves between channels with page and samples the drawn screen with
 * coloured. The last test writes FloatManager's saved record before mounting twice, so the stored
 * daily count decides whether the shortcut shows.
 */
package com.caldavel.fendetra.tmnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.ui.LocationMapFragment;
import com.ixnevex.matrixnum.ui.MatrixFragment;
import com.ixnevex.matrixnum.ui.MediaFragment;
import com.ixnevex.matrixnum.ui.ShortVideoListFragment;
import com.pelbelio.news.mobile.live_xm.LiveListFragment;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment;
import com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment;
import com.pelbelio.news.mobile.live_xm.video.ui.WaterFallRectangleFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.ui.BannerSubMainFragment;
import com.pelnelix.ventures.tm_qing_news.ui.HotListFragment;
import com.pelnelix.ventures.tm_qing_news.ui.PoliticalVoiceFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsFloatNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPageFragment;

import com.pelnelix.ventures.tm_qing_news.common.FloatManager;
import com.pelnelix.ventures.tm_qing_news.pojo.FloatShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.dcloud.PandoraEntry;

/** The component News shows the backend's channels, each type's page, and the float shortcut. */
@RunWith(BackendRunner.class)
public class NewsHomeTest {

    /**
     * Public and static so other tests can reuse it. setup() takes the activity through create,
     * start and resume. The pager and its adapter only arrive once the backend's answer is
     * handled, so the await keeps idling the main looper until both are present.
     */
    public static PandoraEntry mountedHome() throws Exception {
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.mountComponent("News");
        // Both null checks are needed: the view can be missing before the layout is inflated, and
        // the adapter can be missing after that. The await fails the test after 20 s.
        BackendRunner.await(() -> entry.findViewById(R.id.news_view_pager) != null
                && ((ViewPager) entry.findViewById(R.id.news_view_pager)).getAdapter() != null);
        return entry;
    }

    @Test
    public void theComponentShowsTheChannelsAndTheirPages() throws Exception {
        PandoraEntry entry = mountedHome();
        ViewPager pager = entry.findViewById(R.id.news_view_pager);

        // each channel's page by its type: the live part's and the media accounts' from their parts
        List<String> titles = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        // getItem is the adapter's own factory method, called directly here only for the class of
        // the page it makes. The cast fails with ClassCastException if the adapter is not a
        // FragmentStatePagerAdapter.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
            pages.add(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // Titles and page classes are both compared in order, so a channel that the backend's data
        // adds, drops or moves fails these assertions.
        assertEquals(Arrays.asList("要闻", "本地", "政声", "直播", "视频", "竖屏", "横屏", "短视频", "矩阵", "地图", "媒体号", "热榜"), titles);
        assertEquals(Arrays.asList(TMNewsPageFragment.class, BannerSubMainFragment.class, PoliticalVoiceFragment.class,
                LiveListFragment.class, VideoListFragment.class, WaterFallFragment.class, WaterFallRectangleFragment.class,
                ShortVideoListFragment.class, MatrixFragment.class, LocationMapFragment.class, MediaFragment.class,
                HotListFragment.class), pages);

        // the plain channel lists the first page of its plate
        BackendRunner.await(() -> {
            // findViewById searches the whole pager, so it returns the first RecyclerView with
            // this id among the pages attached so far. It is null until one of those pages has
            // inflated its layout.
            RecyclerView list = pager.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter().getItemCount() == 20;
        });

        // the float shortcut of the app config opens its page
        View shortcut = entry.findViewById(R.id.frame_floatwindow);
        // The shortcut must already be visible right after mounting; the daily-count test shows
        // that FloatManager's saved record can hide it.
        assertEquals(View.VISIBLE, shortcut.getVisibility());
        shortcut.performClick();
        // getNextStartedActivity takes the intent recorded by the activity's shadow. If nothing
        // was started it returns null, and the chained call throws, which fails the test.
        assertEquals(TMNewsFloatNavigateActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    /** Grey mode: the channel that the backend marks grey draws the News component grey, a coloured one in colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGreyChannelTurnsTheHomeGrey() throws Exception {
        // Native graphics mode makes drawing on a Canvas produce real pixels, and coloured depends
        // on reading them.
        PandoraEntry entry = mountedHome();
        ViewPager pager = entry.findViewById(R.id.news_view_pager);
        View home = entry.findViewById(com.fendetra.tmnews.R.id.fragment_container_for_tmnews);
        // By the first test's order, this is the last channel, whose page is HotListFragment.
        page(entry, "热榜");
        assertFalse(coloured(entry, home));
        pager.setCurrentItem(0);
        assertTrue(coloured(entry, home));
    }

    /** whether the screen shows a coloured pixel where the view is */
    private static boolean coloured(PandoraEntry entry, View view) {
        // The whole decor view is drawn into a bitmap the size of the window. Bitmap.createBitmap
        // throws if the window has not been laid out and its width or height is 0.
        View screen = entry.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        int[] at = new int[2];
        // getLocationInWindow gives the view's top-left corner in window coordinates, which are
        // the same coordinates the decor view was drawn in.
        view.getLocationInWindow(at);
        // The scan is clipped to the bitmap's size. A view with no size, or one lying outside the
        // window, scans nothing and counts as not coloured.
        for (int x = at[0]; x < Math.min(bitmap.getWidth(), at[0] + view.getWidth()); x++) {
            for (int y = at[1]; y < Math.min(bitmap.getHeight(), at[1] + view.getHeight()); y++) {
                int c = bitmap.getPixel(x, y);
                // A pixel is grey when red is within 8 of green and green within 8 of blue.
                // (120,118,125) differs by 2 and 7, so it is grey; (200,50,50) differs by 150, so
                // it is coloured. Red and blue are never compared directly, so (100,108,116)
                // counts as grey.
                if (Math.abs(Color.red(c) - Color.green(c)) > 8 || Math.abs(Color.green(c) - Color.blue(c)) > 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /** shows the home's channel of this title and gives its page */
    public static Fragment page(PandoraEntry entry, String title) {
        // Looks up the channel by comparing page titles; if two channels share a title, the first
        // one wins.
        ViewPager pager = entry.findViewById(R.id.news_view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i).toString())) {
                pager.setCurrentItem(i);
                // Idling lets the pager finish switching and attach the page before it is looked
                // up.
                shadowOf(Looper.getMainLooper()).idle();
                // For a position the adapter already holds, instantiateItem returns that existing
                // fragment instead of making a new one.
                return (Fragment) pager.getAdapter().instantiateItem(pager, i);
            }
        }
        // A title no channel has fails the test with its name.
        throw new AssertionError("no channel " + title);
    }

    /** The float shortcut shows as often a day as the app config's count allows (3), then no more. */
    @Test
    public void theFloatShortcutShowsOnlyUpToItsDailyCount() throws Exception {
        // showWay is set to 2 and showTimes to 2, with the last-shown time set to now, so the
        // record falls on today's date.
        FloatShow shownTwice = new FloatShow();
        shownTwice.showWay = 2;
        shownTwice.showTimes = 2;
        // The record stores the time as formatted text, written in the same pattern it is saved
        // in.
        shownTwice.lastShowDatas = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        FloatManager.getInstance().saveFloatConfig(RuntimeEnvironment.getApplication(), shownTwice);
        // Each mountedHome call builds a new activity, so the shortcut's visibility is decided
        // again from the saved record on each mount.
        assertEquals(View.VISIBLE, mountedHome().findViewById(R.id.frame_floatwindow).getVisibility());
        assertEquals(View.GONE, mountedHome().findViewById(R.id.frame_floatwindow).getVisibility());
        // Saves a default FloatShow back. This only runs if both assertions pass.
        FloatManager.getInstance().saveFloatConfig(RuntimeEnvironment.getApplication(), new FloatShow());
    }
}
