/*
 * Robolectric tests of the app's web activities and their JavaScript bridges. js() reaches the
 * WebView inside a page, takes the interface registered under a name from the WebView's shadow,
 * and calls one of its methods by reflection, as the page's script would. signIn() stores a user
 * with a token first, so getTMUser has someone to report. The tests cover the ad page reached
 * through NavigateUtils.navigate2H5, the external link page, the full-screen page with its back
 * and close controls, and the fragment that loads a URL into its own web view.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldavel.backend.BackendRunner;
import com.google.gson.JsonParser;
import com.ixnevex.fc.android.sdk.core.share.ShareDialog;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import io.dcloud.PandoraEntry;

/** The ad page and its android bridge, the external link page, the full-screen page and its tmObj bridge, the TV/radio X5 fragment. */
@RunWith(BackendRunner.class)
public class H5PagesTest {

    /**
     * navigate2H5 is expected to send this URL to AdvertiseH5Activity. The full-screen test loads
     * the same page.
     */
    private static final String PAGE = "http://127.0.0.1/web/fsad/h5.html?id=7";

    /** Calls a method of the JS object that the page hands to its web view, as the page's script would. */
    private static Object js(Activity page, String object, String method, Object... args) throws Exception {
        // The WebView sits one level down: common_content_ll's first child is a frame, and that
        // frame's first child is the WebView.
        ViewGroup frame = (ViewGroup) ((ViewGroup) page.findViewById(R.id.common_content_ll)).getChildAt(0);
        WebView web = (WebView) frame.getChildAt(0);
        Object bridge = shadowOf(web).getJavascriptInterface(object);
        // Methods are matched by name only and the first one found is called. getMethods order is
        // unspecified, so overloads are not told apart, and args must fit that method or invoke
        // throws.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // A missing method fails the test instead of returning null.
        throw new AssertionError(object + " has no " + method);
    }

    private static void signIn() {
        User user = new User();
        user.setId("1001");
        // The token is what getTMUser is expected to return inside its JSON.
        user.setToken("token-1001");
        UserManager.getInstance().saveUser(user);
    }

    private static boolean shareSheetShows() {
        // Both checks are needed: the latest dialog must be a ShareDialog and it must still be
        // showing.
        return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void theAdPageAnswersTheTokenOpensLoginAndShares() throws Exception {
        signIn();
        Activity home = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        NavigateUtils.navigate2H5(home, "新年促销", "", PAGE, "", 7);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AdvertiseH5Activity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AdvertiseH5Activity.class, started).setup().get();

        // getTMUser returns a JSON string whose token field must be the signed-in user's.
        String user = (String) js(page, "android", "getTMUser");
        assertEquals("token-1001", JsonParser.parseString(user).getAsJsonObject().get("token").getAsString());
        js(page, "android", "goToLogin");
        assertEquals("com.caldavel.app.usercenter.login", shadowOf(page).getNextStartedActivity().getAction());
        // tmShareCallBack takes a title, a URL and two empty strings, and should open the share
        // sheet.
        js(page, "android", "tmShareCallBack", "新年促销", PAGE, "", "");
        assertTrue(shareSheetShows());
    }

    @Test
    public void theExternalLinkPageShowsItsTitleAndShares() {
        // OutChainH5Activity takes its page from the url and title extras, and the title is
        // expected in dc_title_tv.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/news/out.html").putExtra("title", "外部链接");
        Activity page = Robolectric.buildActivity(OutChainH5Activity.class, intent).setup().get();
        assertEquals("外部链接", ((TextView) page.findViewById(R.id.dc_title_tv)).getText().toString());
        page.findViewById(R.id.share).performClick();
        assertTrue(shareSheetShows());
    }

    @Test
    public void theFullScreenPageBridge() throws Exception {
        signIn();
        // The controller is kept so that the activity can be destroyed at the end.
        ActivityController<NoTitleH5InterceptActivity> controller = Robolectric.buildActivity(NoTitleH5InterceptActivity.class, new Intent().putExtra("url", PAGE)).setup();
        Activity page = controller.get();
        String user = (String) js(page, "tmObj", "getTMUser");
        assertEquals("token-1001", JsonParser.parseString(user).getAsJsonObject().get("token").getAsString());
        js(page, "tmObj", "goToLogin");
        assertEquals("com.caldavel.app.usercenter.login", shadowOf(page).getNextStartedActivity().getAction());
        // The id given to togoMatrix should arrive as the matrix_id extra of
        // PersonalMatrixActivity. The 0 default makes a missing extra fail.
        js(page, "tmObj", "togoMatrix", 7);
        Intent matrix = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonalMatrixActivity.class.getName(), matrix.getComponent().getClassName());
        assertEquals(7, matrix.getIntExtra("matrix_id", 0));

        // fcShowBackBtn with 0 hides image_back as GONE, and with 1 shows it again.
        js(page, "tmObj", "fcShowBackBtn", 0);
        assertEquals(View.GONE, page.findViewById(R.id.image_back).getVisibility());
        js(page, "tmObj", "fcShowBackBtn", 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_back).getVisibility());
        // fcCloseWebView only finishes the activity, so isFinishing is checked before the
        // controller destroys it.
        js(page, "tmObj", "fcCloseWebView");
        assertTrue(page.isFinishing());
        controller.destroy();
    }

    @Test
    public void theTvFragmentLoadsItsUrl() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view and URL are in place before
        // the lookup.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TVH5Fragment.newInstance("http://127.0.0.1/tv/1.html")).commitNow();
        // The fragment's web view is not an android.webkit.WebView, hence the fully qualified
        // type.
        com.tencent.smtt.sdk.WebView web = host.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/tv/1.html", web.getUrl());
    }
}
