/*
 * Hosts a TVFragment in a bare FragmentActivity through shown(), and close destroys that activity
 * after each test. One test taps the third indicator tab. It checks that the pager moves to page 2
 * and that the page's AgentWebFragment loads the radio list URL. The other test signs user 1001 in
 * and out and watches the create button's visibility.
 */
package com.pelbelio.news.mobile.live_xm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelbelio.news.mobile.live_xm.AgentWebFragment;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.MainViewPagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The live / TV / radio page: a tab shows its page, the TV and radio pages being the web lists; the create button is a publisher's. */
@RunWith(BackendRunner.class)
public class TVFragmentTest {

    /**
     * shown() sets this field and close() uses it after every test, so each test must call
     * shown().
     */
    private ActivityController<FragmentActivity> controller;

    private TVFragment shown() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TVFragment fragment = new TVFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** the page goes: its login listeners with it */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aTabShowsItsPage() {
        TVFragment fragment = shown();
        ViewPager pager = fragment.requireView().findViewById(R.id.news_view_pager);
        MagicIndicator indicator = fragment.requireView().findViewById(R.id.magic_indicator);
        // The CommonNavigator is the indicator's first child; its title container holds one view
        // per tab, so child 2 is the third tab.
        ViewGroup tabs = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        AgentWebFragment radio = (AgentWebFragment) ((MainViewPagerAdapter) pager.getAdapter()).getItem(2);
        // The page is looked up through the adapter, and its "load_url" argument must end with the
        // radio list path.
        assertTrue(radio.requireArguments().getString("load_url").endsWith("/application/tvradio/h5/gbList.html"));
    }

    @Test
    public void signingInAsAPublisherShowsTheCreateButtonAndSigningOutHidesIt() {
        UserManager.getInstance().logout();
        View create = shown().requireView().findViewById(R.id.create_btn);
        // A guest sees the button INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, create.getVisibility());

        LiveBackend.signIn("1001");
        // notifyLogin is called after signIn, and the button becomes visible only after that.
        UserManager.getInstance().notifyLogin();
        LiveBackend.await(() -> create.getVisibility() == View.VISIBLE);

        UserManager.getInstance().logout();
        // Checked without waiting: logging out hides the button before logout returns.
        assertEquals(View.INVISIBLE, create.getVisibility());
    }
}
