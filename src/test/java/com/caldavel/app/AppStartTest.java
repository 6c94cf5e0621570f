package com.caldavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralabex.fendetra.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.PandoraEntry;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStart() {
        // Android creates the app and launches the runtime's entry activity, which registers the
        // plug-in list's modules: each answers a call.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ISWMainApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.caldavel.app");
        assertEquals(PandoraEntry.class.getName(), launch.getComponent().getClassName());

        JsSide js = new JsSide().listen();
        js.call("ActionControllerModule", "setAppid", "appid");
        assertEquals(true, js.call("PermissionManager", "isNetworkAvailable"));
    }
}
