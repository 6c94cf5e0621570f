/*
 * Checks where UserCenterUploadUtils and UploadUtils send a file by pointing them at backends
 * whose data files hold different upload configs. Extra backends start from files under
 * src/test/resources/devkit and are stopped after each test. The user-centre helper is rebuilt
 * from scratch for each backend, and TmDevkit's app config is fetched again from a chosen base
 * URL. Each test uploads one file and compares the answered URL with that store's expected form.
 * Three of the four also fetch the bytes back.
 */
package com.pelnelix.ventures.devkit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldavel.backend.BackendRunner;
import com.caldavel.backend.BackendServer;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.DevkitBackend;
import com.pelnelix.ventures.devkit.TmDevkit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Which store takes a file: for the user centre the upload config's type (oss, "hw" for Huawei OBS,
 * "osstyy" for eCloud's S3), each handing back its own kind of URL; for the app the remote app config.
 */
@RunWith(BackendRunner.class)
public class UploadStoreRulesTest {

    private BackendServer other;

    @After
    public void stopOther() {
        if (other != null) {
            other.stop();
        }
    }

    /** a fresh UserCenterUploadUtils that reads init.json against the given backend */
    private static UserCenterUploadUtils initAgainst(String server) throws ReflectiveOperationException {
        // The private static instance is cleared by reflection, so getInstance builds a new object
        // instead of reusing one set up against an earlier backend.
        Field instance = UserCenterUploadUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // init_url is saved before init runs, so init works against the given backend.
        Config.getInstance().saveConfig("{\"init_url\":\"" + server + "\"}");
        UserCenterUploadUtils utils = UserCenterUploadUtils.getInstance();
        utils.init(RuntimeEnvironment.getApplication());
        // Waits for isInitliza before returning, so no upload starts before init has finished.
        BackendRunner.await(utils::isInitliza);
        return utils;
    }

    private String otherBackend(String dataFile) throws IOException {
        other = BackendServer.start("src/test/resources/devkit/" + dataFile);
        String url = other.url();
        // The URL ends with '/'. Dropping it gives the same form as DevkitBackend.server(), so
        // expected URLs are built as server + path.
        return url.substring(0, url.length() - 1);
    }

    private static UploadFileTest.Recorder upload(UserCenterUploadUtils utils, String key, File file) {
        UploadFileTest.Recorder recorder = new UploadFileTest.Recorder();
        utils.uploadFiles(key, file.getPath(), recorder);
        BackendRunner.await(recorder::done);
        // Every upload through this helper must succeed; the tests then check only the URL,
        // progress and bytes.
        assertNull(recorder.error);
        return recorder;
    }

    /** TmDevkit takes the app config of the backend at baseUrl */
    private static void fetchAppConfig(TmDevkit devkit, String baseUrl) {
        Config.getInstance().setBaseUrl(baseUrl);
        boolean[] answered = {false};
        // Any answer counts, null included, so this waits for the fetch to finish without checking
        // its outcome.
        devkit.getAppConfig(config -> answered[0] = true);
        BackendRunner.await(() -> answered[0]);
    }

    @Test
    public void anAppConfigWithAnObsBucketSendsTheAppsUploadsToObs() throws Exception {
        String server = otherBackend("backend-obs.json");
        TmDevkit devkit = TmDevkit.init(RuntimeEnvironment.getApplication());
        try {
            fetchAppConfig(devkit, server);
            UploadFileTest.Recorder recorder = new UploadFileTest.Recorder();
            new UploadUtils(RuntimeEnvironment.getApplication())
                    .uploadFiles("app/obs.txt", UploadFileTest.file("app.txt", "app file").getPath(), recorder);
            BackendRunner.await(recorder::done);

            // The app upload takes the OBS bucket from the fetched app config, and the slash in
            // the key arrives encoded as %2F.
            assertEquals(server + "/user-obs/app%2Fobs.txt", recorder.url);
        } finally {
            // Fetches again from the default backend even when the test fails, so the devkit's
            // settings and the base URL match that backend for later tests.
            fetchAppConfig(devkit, DevkitBackend.server());
        }
    }

    @Test
    public void ossAnswersUnderTheUploadConfigsCdn() throws Exception {
        UserCenterUploadUtils utils = initAgainst(DevkitBackend.server());
        File file = UploadFileTest.file("avatar.png", "avatar");

        UploadFileTest.Recorder recorder = upload(utils, "avatar.png", file);

        assertEquals(DevkitBackend.server() + "/user-media/avatar.png", recorder.url);
        // The answered URL and getOssBaseUrl both start with this backend's address.
        assertEquals(DevkitBackend.server(), utils.getOssBaseUrl());
        assertArrayEquals(Files.readAllBytes(file.toPath()), UploadFileTest.fetch(recorder.url));
    }

    @Test
    public void hwGoesToObsAndForwardsProgress() throws Exception {
        String server = otherBackend("backend-obs.json");
        UserCenterUploadUtils utils = initAgainst(server);
        File file = UploadFileTest.file("obs.txt", "to huawei obs");

        UploadFileTest.Recorder recorder = upload(utils, "docs/obs.txt", file);

        // hw keeps the key's slash encoded as %2F in the URL.
        assertEquals(server + "/user-obs/docs%2Fobs.txt", recorder.url);
        // OBS progress is forwarded and must reach 100 somewhere in the list.
        assertTrue(recorder.progress.contains(100));
        assertArrayEquals(Files.readAllBytes(file.toPath()), UploadFileTest.fetch(recorder.url));
    }

    @Test
    public void osstyyAnswersUnderTheEcloudDomainWithoutProgress() throws Exception {
        String server = otherBackend("backend-oos.json");
        UserCenterUploadUtils utils = initAgainst(server);
        File file = UploadFileTest.file("oos.txt", "to ecloud");

        UploadFileTest.Recorder recorder = upload(utils, "a/oos.txt", file);

        // osstyy keeps the slash literal, unlike hw.
        assertEquals(server + "/user-oos/a/oos.txt", recorder.url);
        // No progress callbacks are expected from this store at all.
        assertTrue(recorder.progress.isEmpty());
        assertArrayEquals(Files.readAllBytes(file.toPath()), UploadFileTest.fetch(recorder.url));
    }
}
