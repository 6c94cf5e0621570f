/*
 * Drives the live-video module's start-up against the local backend and checks what each step
 * leaves behind. The first test runs strictly in order. The module start must have reached the
 * collector before the config callback is awaited. The stored config is read only after that
 * callback fires. The SaaS API is set up last, so its domain can be compared with the backend's.
 * Each check polls through LiveBackend.await or BackendRunner.await, so it waits for asynchronous
 * work instead of sleeping. The second test works only with ChannelUtils' cache under the "audio"
 * key.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.caldavel.backend.BackendRunner;
import com.google.gson.JsonElement;
import com.ixnevex.fc.android.elive.network.SaasApi;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.pojo.ChannelWarp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelnelix.ventures.devkit.DevkitBackend;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.common.aes.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The module start reports the app to the collector, the served config is stored, the live
 * room's SaaS API is set up from its config, the channel cache reads back.
 */
@RunWith(BackendRunner.class)
public class ModuleStartTest {

    @Test
    public void startReportsTheAppAndStoresTheServedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoUtils.initModule(app);
        // Reports are matched on the package name in its encrypted hex form, so the expected value
        // is built with the same AESUtils call and key and compared as a string with each report's
        // "b" field.
        String packageName = AESUtils.encrypt2HexStr("AES_KEY_16_BYTES", app.getPackageName());
        LiveBackend.await(() -> {
            try {
                // Each poll fetches the whole report list again and returns true as soon as any
                // entry matches, false otherwise.
                for (JsonElement report : LiveBackend.get("system/Login/Loginn").getAsJsonArray("data")) {
                    if (packageName.equals(report.getAsJsonObject().get("b").getAsString())) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // A failed fetch, or a report without a "b" field (its getAsString then throws),
                // becomes an AssertionError, so the lambda throws only unchecked errors and the
                // test fails with the real cause.
                throw new AssertionError(e);
            }
        });

        // One-element holder so the anonymous callback can hand its config out; it stays null
        // until onSuccess runs, which is what the wait below checks.
        AppConfig.Config[] served = {null};
        VideoUtils.initConfig(app, new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                served[0] = config;
            }

            // Left empty: a failed fetch leaves served[0] null, so the wait below never succeeds.
            @Override
            public void onFailder() {
            }
        });
        BackendRunner.await(() -> served[0] != null);
        // Read back through AppConfiger rather than taken from the callback, so the asserts check
        // what was stored, not only what was served.
        AppConfig.Config stored = AppConfiger.getInstance().getConfig(app);
        assertEquals(DevkitBackend.server(), stored.saasDomain);
        // The served SaaS domain is expected to reach TmOkClient's static SAAS_V2 as well.
        assertEquals(DevkitBackend.server(), TmOkClient.SAAS_V2);
        assertEquals(Config.getInstance().getBaseUrl(), stored.header.get("domain"));

        ShareUtil.initSaasApi();
        // getDomain is read only after isInitialize turns true.
        LiveBackend.await(SaasApi.INSTANCE::isInitialize);
        assertEquals(DevkitBackend.server(), SaasApi.INSTANCE.getDomain());
    }

    @Test
    public void theChannelCacheKeepsTheUsersOrder() {
        Application app = RuntimeEnvironment.getApplication();
        List<VideoCategory> all = new ArrayList<>();
        // Ten categories with plate_id 1 to 10; the split asserted below puts eight in the user's
        // own list and two in the recommended list.
        for (int i = 1; i <= 10; i++) {
            VideoCategory category = new VideoCategory();
            category.plate_id = i;
            all.add(category);
        }
        ChannelUtils.saveAllChannel(app, all, "audio");
        ChannelWarp first = ChannelUtils.getChannelWarp(app, "audio", null);
        assertEquals(8, first.myChannel.size());
        assertEquals(2, first.recommendChannel.size());

        // Only the order changes: with ids 1 to 8 in order, the reversed list starts with 8, which
        // the reread must return first.
        Collections.reverse(first.myChannel);
        // blockingFirst waits for the save's first emission, so the reread below sees the written
        // list.
        ChannelUtils.saveMyChannel(app, first.myChannel, "audio").blockingFirst();
        ChannelWarp again = ChannelUtils.getChannelWarp(app, "audio", null);
        assertEquals(8, again.myChannel.get(0).getPlate_id());
        // The recommended list is untouched by reordering the user's list, so 9 stays first.
        assertTrue(again.recommendChannel.get(0).getPlate_id() == 9);
    }
}
