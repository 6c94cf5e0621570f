/*
 * Calls NewsUniModule by module and method name through JsSide.call, passing fastjson objects as
 * arguments. It then checks UserManager's session and the intents the calls produce. Activities
 * that js.page starts are found with JsSide.follow or js.page's shadow. The service page, which
 * waits on the backend that BackendRunner points the app at, is read from the application shadow's
 * queue of started activities.
 */
package com.caldavel.fendetra.tmnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.fendetra.JsSide;
import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The host's calls of NewsUniModule change the session and open the news part's screens. */
@RunWith(BackendRunner.class)
public class NewsUniModuleTest {

    @Test
    public void saveUserAndLogoutChangeTheSession() {
        JsSide js = new JsSide();
        // saveUser builds the session user from the id and name fields; the name check shows it
        // was stored.
        js.call("NewsUniModule", "saveUser", new JSONObject().fluentPut("id", "1001").fluentPut("name", "张三"));
        assertEquals("张三", UserManager.getInstance().getUser().getName());
        js.call("NewsUniModule", "logout");
        // After logout, getUser gives null.
        assertNull(UserManager.getInstance().getUser());
        js.call("NewsUniModule", "startLoginActivity");
        // The login screen is identified by its intent action, not by a component class.
        assertEquals("cn.gov.shanwei.isw.usercenter.login", shadowOf(js.page).getNextStartedActivity().getAction());
    }

    @Test
    public void startActivityOpensTheScreenOfEachType() {
        JsSide js = new JsSide();
        // Type 2 with an information_id leads to the photo screen. The id travels as an int extra,
        // and the default of 0 makes a missing extra fail the check.
        js.call("NewsUniModule", "startActivity", new JSONObject().fluentPut("type", 2)
                .fluentPut("information_id", 103).fluentPut("information_title", "图说：第一场雪"));
        assertEquals(103, JsSide.follow(js.page, TMNewsPhotosActivity.class).get().getIntent().getIntExtra("information_id", 0));

        // a service: its page as the backend describes it
        js.call("NewsUniModule", "startActivity", new JSONObject().fluentPut("type", 0).fluentPut("module_name", "fcfind")
                .fluentPut("used_id", 9).fluentPut("information_id", 0));
        // The service page only opens once the backend has described module "fcfind", so the test
        // polls. The intent is started from the application rather than from js.page.
        // peekNextStartedActivity leaves the intent in the queue, so the next line reads the same
        // one.
        BackendRunner.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && H5Activity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("社保查询", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("TITLE"));

        // an unknown module name opens nothing
        js.call("NewsUniModule", "startActivity", new JSONObject().fluentPut("type", 0).fluentPut("module_name", "fcunknown"));
        // A null here means that js.page started nothing for the unknown module name.
        assertNull(shadowOf(js.page).getNextStartedActivity());

        js.call("NewsUniModule", "startTMNewsListMoreActivity", new JSONObject().fluentPut("id", 1).fluentPut("name", "要闻")
                .fluentPut("templateConf", new JSONObject().fluentPut("style", "list")));
        // The "id" argument reaches the list screen as its plate_id extra.
        assertEquals(1, JsSide.follow(js.page, TMNewsListMoreActivity.class).get().getIntent().getIntExtra("plate_id", 0));
    }
}
