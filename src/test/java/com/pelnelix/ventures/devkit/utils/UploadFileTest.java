/*
 * Uploads files through UploadUtils after TmDevkit has fetched the app config from the local
 * backend, which supplies the store's bucket and custom domain. A Recorder collects each listener
 * callback, and the tests wait on its done flag. They then check the answered URL, the progress
 * values and, by fetching the URL, the stored bytes. Recorder, file and fetch are also used by
 * UploadStoreRulesTest.
 */
package com.pelnelix.ventures.devkit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.caldavel.backend.BackendRunner;
import com.pelnelix.ventures.devkit.DevkitBackend;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.common.UploadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A local file goes through the configured store to the backend and comes back under the custom domain. */
@RunWith(BackendRunner.class)
public class UploadFileTest {

    /** what an upload reported */
    public static class Recorder implements UploadListener {
        /**
         * Every progress value in arrival order; the tests check its last entry, look for 100 in
         * it, or expect it empty.
         */
        public final List<Integer> progress = new ArrayList<>();
        public String url;
        public String error;

        @Override
        public void updateProgress(int value) {
            progress.add(value);
        }

        @Override
        public void uploadComplete(String value) {
            url = value;
        }

        @Override
        public void uploadFail(String msg) {
            error = msg;
        }

        /**
         * True after either outcome, so a wait on it ends on success and on failure alike.
         */
        public boolean done() {
            return url != null || error != null;
        }
    }

    public static File file(String name, String text) throws IOException {
        // Written into the app's cache directory, replacing any earlier file of the same name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body, so the uploaded file can be compared byte for byte.
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadsToTheConfiguredStoreAndAnswersWithTheCustomDomain() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        TmDevkit devkit = TmDevkit.init(app);
        BackendRunner.await(devkit::isGetConfigSucceed);
        File photo = file("photo.jpg", "a photo's bytes");

        Recorder recorder = new Recorder();
        // The key contains a space, which the answered URL must carry as %20 under the custom
        // domain's /app-media path.
        new UploadUtils(app).uploadFiles("job2 photo.jpg", photo.getPath(), recorder);
        BackendRunner.await(recorder::done);

        assertNull(recorder.error);
        assertEquals(DevkitBackend.server() + "/app-media/job2%20photo.jpg", recorder.url);
        // Only the last progress value is fixed at 100; earlier values are not checked.
        assertEquals(100, (int) recorder.progress.get(recorder.progress.size() - 1));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(recorder.url));
    }

    @Test
    public void twoUploadsAtOnceEachReachTheirOwnListener() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        TmDevkit devkit = TmDevkit.init(app);
        BackendRunner.await(devkit::isGetConfigSucceed);
        UploadUtils uploads = new UploadUtils(app);

        Recorder first = new Recorder();
        Recorder second = new Recorder();
        uploads.uploadFiles("first.jpg", file("first.jpg", "one").getPath(), first);
        // Both uploads start on one UploadUtils before either is awaited. Each recorder must then
        // get its own file's URL, so the callbacks must not cross.
        uploads.uploadFiles("second.jpg", file("second.jpg", "two").getPath(), second);
        BackendRunner.await(() -> first.done() && second.done());

        assertEquals(DevkitBackend.server() + "/app-media/first.jpg", first.url);
        assertEquals(DevkitBackend.server() + "/app-media/second.jpg", second.url);
    }

    @Test
    public void aFileThatCannotBeReadReachesUploadFail() {
        Application app = RuntimeEnvironment.getApplication();
        TmDevkit devkit = TmDevkit.init(app);
        BackendRunner.await(devkit::isGetConfigSucceed);

        Recorder recorder = new Recorder();
        // The path names a file that was never written.
        new UploadUtils(app).uploadFiles("missing.jpg", new File(app.getCacheDir(), "missing.jpg").getPath(), recorder);
        BackendRunner.await(recorder::done);

        assertNull(recorder.url);
        assertNotNull(recorder.error);
        // The failure must arrive without any progress report.
        assertTrue(recorder.progress.isEmpty());
    }
}
