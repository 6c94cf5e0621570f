/*
 * Opens the native test page from JS and taps its login prompt by its text. It then checks that
 * the intent started resolves to LoginActivity, and that a login screen builds from that intent.
 */
package com.bralabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralabex.fendetra.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeTestPageTest {

    @Test
    public void nativeTestPageOpensLogin() {
        JsSide js = new JsSide();
        js.call("ActionControllerModule", "gotoNativePage");
        NativePageActivity page = JsSide.follow(js.page, NativePageActivity.class).get();
        JsSide.tap(page.getWindow().getDecorView(), "点击请求登录");

        // the implicit login action reaches the native login screen
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Resolving through the package manager checks the manifest's intent filter, because the
        // intent names no class.
        assertEquals(LoginActivity.class.getName(), page.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNotNull(login.findViewById(R.id.login));
    }
}
