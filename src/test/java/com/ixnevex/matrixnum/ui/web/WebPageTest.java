/*
 * Starts MatrixH5Activity on a news page of the test backend and finds its WebView by walking the
 * window's views. It drives the page's JavaScript bridge "tmObj" by reflection, feeding the data
 * that the star, share and account actions depend on. Order matters: informationCallback must run
 * and the main looper be idled before star or share is tapped, and the second callback replaces
 * the flags of the first.
 */
package com.ixnevex.matrixnum.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.share.ShareDialog;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** A web page loads with the user's token and id, its news item is favourited and taken back, shared when the page allows it, and the bridge opens an account. */
@RunWith(BackendRunner.class)
public class WebPageTest {

    /**
     * A depth-first search that returns the first WebView found in the tree, or null when there is
     * none.
     */
    private static WebView webView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Looks up the named public method of the object registered as "tmObj" by its exact parameter
     * types and invokes it. setAccessible lets the call through even when the interface class
     * itself is not public.
     */
    private static void bridge(WebView web, String method, Class<?>[] types, Object... args) throws Exception {
        Object tmObj = shadowOf(web).getJavascriptInterface("tmObj");
        Method call = tmObj.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(tmObj, args);
    }

    @Test
    public void favouriteOnAndOffAndTheBridge() throws Exception {
        MatrixTesting.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatrixH5Activity.class)
                .putExtra("LOAD_URL", System.getProperty("baseUrl") + "news/7.html");
        MatrixH5Activity page = Robolectric.buildActivity(MatrixH5Activity.class, intent).setup().get();
        WebView web = webView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The logged-in test user's token and id must appear as query parameters of the loaded
        // URL; the URL itself is the assertion message.
        assertTrue(loaded, loaded.contains("fc_token=token-1001") && loaded.contains("user_id=1001"));

        bridge(web, "informationCallback", new Class<?>[]{String.class}, "{\"informationId\":7,\"type\":1,\"isShowStar\":1,\"isShowShare\":1,\"title\":\"新闻\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The idle above lets the callback's UI work run, so the star tap sees informationId 7;
        // two taps toggle the favourite on and then off.
        page.findViewById(R.id.star).performClick();
        // the page's footprint answer shows a toast of its own, which may come last
        BackendRunner.await(() -> ShadowToast.showedToast("收藏成功"));
        page.findViewById(R.id.star).performClick();
        BackendRunner.await(() -> ShadowToast.showedToast("取消收藏成功"));

        // a page that does not allow reprints is not shared; one that does opens the share sheet
        page.findViewById(R.id.share).performClick();
        assertTrue(ShadowToast.showedToast("不允许分享"));
        bridge(web, "informationCallback", new Class<?>[]{String.class}, "{\"informationId\":7,\"type\":1,\"isReprint\":1,\"title\":\"新闻\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // togoMatrix with 2 as its first argument must start PersonalMatrixActivity with
        // "matrix_id" 2; the test passes 0 and two nulls for the rest.
        bridge(web, "togoMatrix", new Class<?>[]{int.class, int.class, String.class, String.class}, 2, 0, null, null);
        Intent account = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonalMatrixActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(2, account.getIntExtra("matrix_id", 0));
    }
}
