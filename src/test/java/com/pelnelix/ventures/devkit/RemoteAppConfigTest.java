/*
 * Starts TmDevkit against the local backend and waits for its config fetch before reading any
 * setting. The first test compares the OSS and user-agent settings with what the backend serves.
 * The second then points the base URL at a port with no listener and fetches again. It checks that
 * the earlier settings and the success flag survive and that the listener is called with null.
 */
package com.pelnelix.ventures.devkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** TmDevkit takes the remote app config from the backend; a failed fetch keeps its values. */
@RunWith(BackendRunner.class)
public class RemoteAppConfigTest {

    @Test
    public void initTakesTheServedConfig() {
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        BackendRunner.await(devkit::isGetConfigSucceed);

        String server = DevkitBackend.server();
        assertEquals(server, devkit.getOssEndpoint());
        assertEquals("app-media", devkit.getOssBucketName());
        assertEquals(server + "/app-media", devkit.getOssCustomDomain());
        assertEquals("ISW-Local/1.0", devkit.getUserAgent());
        // The STS URL is built from Config's base URL plus a fixed path, not from the served
        // endpoint.
        assertEquals(Config.getInstance().getBaseUrl() + "/fcpublic/aliyun/getAppToken", devkit.getOssStsServerUrl());
    }

    @Test
    public void aFailedFetchKeepsTheValuesAndHandsTheListenerNull() throws IOException {
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        BackendRunner.await(devkit::isGetConfigSucceed);
        String endpoint = devkit.getOssEndpoint();
        String domain = devkit.getOssCustomDomain();

        // deadUrl closes its socket before returning, so nothing listens on that port and the
        // fetch cannot connect.
        Config.getInstance().setBaseUrl(DevkitBackend.deadUrl());
        // Starts non-null, so the wait below passes only once the listener has actually been
        // called with null.
        AppConfig[] answer = {new AppConfig()};
        devkit.getAppConfig(config -> answer[0] = config);
        BackendRunner.await(() -> answer[0] == null);

        assertEquals(endpoint, devkit.getOssEndpoint());
        assertEquals(domain, devkit.getOssCustomDomain());
        // The flag set by the first fetch stays true after the failed one.
        assertTrue(devkit.isGetConfigSucceed());
        assertNull(answer[0]);
    }
}
