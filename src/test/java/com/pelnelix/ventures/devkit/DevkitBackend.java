package com.pelnelix.ventures.devkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldavel.backend.BackendServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * The local backend for devkit's and qrcode's tests, and waiting for their asynchronous answers.
 */
public final class DevkitBackend {

    /**
     * Starts the run's backend (once) and points the settings at it: call from @BeforeClass, before
     * the application reads them.
     */
    public static String start() throws IOException {
        String url = BackendServer.shared("examples/backend.json").url();
        String server = url.substring(0, url.length() - 1);
        for (String key : new String[] {"baseUrl", "fc_sass_v2", "fc_oss_endpoint", "init_url"}) {
            System.setProperty(key, server);
        }
        return server;
    }

    /** the backend's address, as start() gave it */
    public static String server() {
        return System.getProperty("baseUrl");
    }

    /** an address on this machine where nothing listens */
    public static String deadUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** runs the main looper until the condition holds, for at most 20 s */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
