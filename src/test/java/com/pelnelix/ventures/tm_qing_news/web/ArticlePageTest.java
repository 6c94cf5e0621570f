/*
 * Robolectric tests of H5Activity opened through H5Activity.startH5 from a PandoraEntry home. The
 * intent recorded on the home's shadow is used to build the article activity. For a signed-in
 * user, the star shows once the page's tmObj bridge reports isShowStar, and two taps add and then
 * remove the favourite, confirmed by toasts. For a guest, a tap starts the login action instead.
 * UserManager is a singleton, so each test sets or clears the user before building activities.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The article page shows share and star as the page tells; the star adds and removes a favourite. */
@RunWith(BackendRunner.class)
public class ArticlePageTest {

    @Test
    public void theStarAddsAndRemovesTheFavourite() throws Exception {
        User user = new User();
        user.setId("1001");
        UserManager.getInstance().saveUser(user);
        Activity home = Robolectric.buildActivity(io.dcloud.PandoraEntry.class).setup().get();
        H5Activity.startH5(home, "全市冬季供暖全面启动", "http://127.0.0.1/news/article/101.html", "", "", 101);
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        View star = page.findViewById(R.id.star);

        // the page tells about itself through tmObj
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.common_content_ll)).getChildAt(0);
        // The bridge is taken from the WebView's shadow by the name the page script uses.
        // informationCallback is then called by reflection with a JSON string, as the script would
        // call it.
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        Method callback = bridge.getClass().getMethod("informationCallback", String.class);
        // setAccessible lets the reflective call through even if the bridge's class is not public.
        callback.setAccessible(true);
        callback.invoke(bridge, "{\"informationId\": 101, \"isShowShare\": 1, \"isShowStar\": 1, \"starId\": 0, \"title\": \"全市冬季供暖全面启动\"}");
        // The star is only shown once the callback has been handled, which may happen later, hence
        // the wait.
        BackendRunner.await(() -> star.getVisibility() == View.VISIBLE);

        star.performClick();
        // Each toast is awaited because the favourite change completes asynchronously through the
        // backend.
        BackendRunner.await(() -> ShadowToast.showedToast("收藏成功"));
        star.performClick();
        BackendRunner.await(() -> ShadowToast.showedToast("已取消收藏"));
    }

    @Test
    public void aGuestsStarOpensTheLoginScreen() {
        // Logging out first makes the star tap take the guest path.
        UserManager.getInstance().logout();
        Activity home = Robolectric.buildActivity(io.dcloud.PandoraEntry.class).setup().get();
        H5Activity.startH5(home, "标题", "http://127.0.0.1/news/article/101.html", "", "", 101);
        Activity page = Robolectric.buildActivity(H5Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.star).performClick();
        assertEquals("com.caldavel.app.usercenter.login", shadowOf(page).getNextStartedActivity().getAction());
    }
}
