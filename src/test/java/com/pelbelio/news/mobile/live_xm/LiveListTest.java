/*
 * Opens LiveListFragment by class name inside a plain AppCompatActivity and checks it against the
 * backend's lives. open() is shared with the other live tests and leaves the fragment's view ready
 * on return. The first test reads row titles and state labels, advances the main looper so the
 * countdown ticks, and follows the publish button across sign-in and sign-out. The second waits
 * for the app config first, then loads the plate-40 list and checks its rows.
 */
package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The live list channel page and its entry to publishing a live, as the news channel bar creates it by name. */
@RunWith(BackendRunner.class)
public class LiveListTest {

    static Fragment open(ActivityController<AppCompatActivity> controller, String name, Bundle args) {
        AppCompatActivity activity = controller.get();
        // Fragment.instantiate creates the fragment by name with the arguments, and commitNow runs
        // the transaction synchronously, so getView() is non-null once open returns.
        Fragment fragment = Fragment.instantiate(activity, name, args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void loadsTheLivesAndShowsTheButtonToAPublisher() {
        // Signing out first means the button starts hidden regardless of what earlier tests left
        // signed in.
        UserManager.getInstance().logout();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // no plate: the channel's lives, of every plate
        Fragment fragment = open(controller, LiveListFragment.class.getName(), new Bundle());
        RecyclerView list = fragment.getView().findViewById(R.id.cd_recycle_view);
        LiveBackend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("市民服务热线直播", ((TextView) LiveBackend.row(list, 0).findViewById(R.id.title_tv)).getText().toString());
        // Row 0 is live now and row 3 has ended; row 1 has not started yet, so its label is a
        // countdown.
        assertEquals("直播中", state(list, 0));
        assertEquals("已结束", state(list, 3));
        // the timer counts down to the start of the live that has not begun
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The label reads hh:mm:ss followed by 后开播, for example 01:59:58后开播; the message argument
        // shows the actual text if the match fails.
        assertTrue(state(list, 1), state(list, 1).matches("\\d\\d:\\d\\d:\\d\\d后开播"));

        View button = fragment.getView().findViewById(R.id.live_btn);
        // INVISIBLE, not GONE, while nobody is signed in.
        assertEquals(View.INVISIBLE, button.getVisibility());
        LiveBackend.signIn("1001");
        // The button follows the login listeners, so notifyLogin is sent after signIn; the change
        // comes asynchronously and is awaited.
        UserManager.getInstance().notifyLogin();
        LiveBackend.await(() -> button.getVisibility() == View.VISIBLE);
        UserManager.getInstance().logout();
        // Logging out hides it again without any wait.
        assertEquals(View.INVISIBLE, button.getVisibility());
        // the page goes: its login listeners with it
        controller.pause().stop().destroy();
    }

    /** the config (live_version "V2") comes while the list's first pull-down runs: that page is V2's, of the plate */
    @Test
    public void theFirstPageIsTheV2ListOfThePlate() {
        // The test waits for the config answer itself before building the page.
        ServerConfig.getAppConfig().blockingFirst();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Bundle args = new Bundle();
        args.putInt("plate_id", 40);
        Fragment fragment = open(controller, LiveListFragment.class.getName(), args);
        RecyclerView list = fragment.getView().findViewById(R.id.cd_recycle_view);
        LiveBackend.await(() -> list.getAdapter().getItemCount() > 0);
        // Three rows come back for plate 40; the second and third titles are checked below.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("周末惠民集市", ((TextView) LiveBackend.row(list, 1).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("新年音乐会", ((TextView) LiveBackend.row(list, 2).findViewById(R.id.title_tv)).getText().toString());
        controller.pause().stop().destroy();
    }

    /**
     * row() lays the list out 6000 pixels tall, so even the fourth row is bound and has a view to
     * read.
     */
    private static String state(RecyclerView list, int position) {
        return ((TextView) LiveBackend.row(list, position).findViewById(R.id.text)).getText().toString();
    }
}
