/*
 * Robolectric tests of the configurable pages. show() hands TMSinglePageFragment a plate JSON
 * naming a fragment class; the tests check that the named class is shown as a child and that an
 * unknown class gives a toast. A third test checks that PageConfigFragment builds one pager tab
 * for each entry of its JSON array.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caldavel.backend.BackendRunner;
import com.pelnelix.ventures.tm_qing_news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.PandoraEntry;

/** The single-plate page shows its configured child, a bad class name is reported; the config page's tabs. */
@RunWith(BackendRunner.class)
public class SinglePageTest {

    /**
     * The class name is put into the androidParam JSON as plate_address. The main looper is idled
     * after commitNow so the child fragment or the error toast exists before the tests look.
     */
    private static PandoraEntry show(String address) {
        Bundle args = new Bundle();
        args.putString("androidParam", "{\"plate_id\": 1, \"plate_address\": \"" + address + "\"}");
        TMSinglePageFragment page = new TMSinglePageFragment();
        page.setArguments(args);
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return entry;
    }

    @Test
    public void theConfiguredChildShowsThePlate() {
        PandoraEntry entry = show(TMNewsNoLazyPageFragment.class.getName());
        Fragment page = entry.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The child lives in the page's own child fragment manager, in framelayout_page, not in
        // the activity's.
        Fragment child = page.getChildFragmentManager().findFragmentById(R.id.framelayout_page);
        assertTrue(child instanceof TMNewsNoLazyPageFragment);
    }

    @Test
    public void aBadClassNameIsReported() {
        show("com.pelnelix.ventures.tm_qing_news.ui.NoSuchFragment");
        // A class that does not exist gives the "配置地址错误" toast.
        assertEquals("配置地址错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theConfigPageShowsATabForEachConfiguredPage() {
        Bundle args = new Bundle();
        // Two pages, each with android_src, plate_name and plate_id, so two tabs are expected.
        args.putString("json_parameter", "[{\"android_src\": \"" + TMNewsNoLazyPageFragment.class.getName()
                + "\", \"plate_name\": \"要闻\", \"plate_id\": 1}, {\"android_src\": \"" + HotListFragment.class.getName()
                + "\", \"plate_name\": \"热榜\", \"plate_id\": 7}]");
        PageConfigFragment page = new PageConfigFragment();
        page.setArguments(args);
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        androidx.viewpager.widget.ViewPager pager = page.getView().findViewById(R.id.news_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The cast requires the pager's adapter to be a FragmentPagerAdapter; getItem(1) must be
        // the second entry's class.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof HotListFragment);
    }
}
