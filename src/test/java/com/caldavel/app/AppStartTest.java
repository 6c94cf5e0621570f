package com.caldavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.bralabex.fendetra.JsSide;
import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.FcSdk;
import com.ixnevex.fc.android.sdk.core.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.PandoraEntry;

@RunWith(BackendRunner.class)
public class AppStartTest {

    @Test
    public void appStart() {
        // Android creates the app, which starts the fc SDK with itself and hands it the settings'
        // addresses (here the backend's, which BackendRunner sets).
        assertSame(RuntimeEnvironment.getApplication(), FcSdk.getInstance().getContext());
        assertEquals(System.getProperty("baseUrl"), Config.getInstance().getBaseUrl());
        assertEquals(System.getProperty("init_url"), Config.getInstance().getString("init_url"));

        // The launcher is the runtime's entry activity, which registers the plug-in list's modules.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.caldavel.app");
        assertEquals(PandoraEntry.class.getName(), launch.getComponent().getClassName());
        JsSide js = new JsSide();
        js.call("ActionControllerModule", "setObject", "on", "start");
        assertEquals("on", js.call("ActionControllerModule", "getObjectByKey", "start"));
    }
}
