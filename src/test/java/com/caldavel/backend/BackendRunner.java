package com.caldavel.backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Robolectric runner that starts the backend replacement (data file: -Dbackend, default
 * examples/backend.json) before Android creates the application, and points the app's server
 * settings (baseUrl, saasUrl, devkit's) at it through system properties, which the settings file yields to.
 */
public class BackendRunner extends RobolectricTestRunner {
    /** devkit's addresses and the collector's, which are joined to paths beginning with '/' */
    private static final String[] ADDRESSES = {"fc_sass_v2", "fc_oss_endpoint", "init_url", "collector_url"};

    /** the settings pointed at the backend, which the settings file's values replace again after each test */
    private final Set<String> pointed = new HashSet<>();

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        String url = backend().url();
        point("baseUrl", url);
        point("saasUrl", url);
        for (String key : ADDRESSES) {
            point(key, url.substring(0, url.length() - 1));
        }
        // the time server of the media accounts' encrypted requests
        point("ntp_host", MatrixRoutes.ntpAddress());
        // the news part's fixed addresses, answered by NewsRoutes
        point("news_weather_url", url + "saas/api/getweather");
        point("news_shop_url", url + "addons/icbcpay/ewallet/status");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static BackendServer backend() {
        try {
            return BackendServer.shared(System.getProperty("backend", "examples/backend.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void point(String setting, String address) {
        System.setProperty(setting, address);
        pointed.add(setting);
    }

    /** runs the main looper until the condition holds or the time is up; whether it holds */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** waits for the condition for at most 20 s, and fails when it doesn't hold */
    public static void await(BooleanSupplier condition) {
        assertTrue("timed out", waitFor(condition, 20_000));
    }

    /**
     * Answers still on their way when a test ends would reach the next test's screens: they come
     * first, and the reset after the test drops what they posted. The next test class may not run
     * on the backend: the settings file's values come back.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        long end = System.currentTimeMillis() + 5_000;
        while (!backend().quietFor(200) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        super.afterTest(method, bootstrappedMethod);
        for (String key : pointed) {
            System.clearProperty(key);
        }
    }
}
