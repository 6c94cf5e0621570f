package com.pelnelix.ventures.devkit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.android.sdk.internal.ssl.FCEncryptBean;
import com.pelnelix.ventures.devkit.DevkitBackend;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Job 3: TmOkClient's requests carry the user's token and the signing headers; TmHttpsWebViewClient loads pages. */
@RunWith(BackendRunner.class)
public class HttpClientTest {

    @After
    public void plainSsl() {
        SSLHelper.needSSL = false;
    }

    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void requestsCarryTheTokenAndTheSigningHeaders() throws IOException {
        User user = new User();
        user.setToken("token-1001");
        UserManager.getInstance().saveUser(user);
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = TmOkClient.getInstance().internalEngine().newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build();

        try (Response response = client.newCall(new Request.Builder()
                .url(DevkitBackend.server() + "/fcinformation/AppConfig/getConf?config_id=1").build()).execute()) {
            assertEquals(200, response.code());
        }

        Request request = sent.get(0);
        assertEquals("token-1001", request.header("token"));
        assertEquals(FCEncryptBean.encryptKey(request.header("tmtimestamp"), request.header("tmrandomnum")),
                request.header("tmencryptkey"));
    }

    @Test
    public void theWebViewClientLeavesPagesToTheWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        TmHttpsWebViewClient client = new TmHttpsWebViewClient();
        webView.setWebViewClient(client);
        String page = DevkitBackend.server() + "/user-media/page.html";

        webView.loadUrl(page);

        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertNull(client.shouldInterceptRequest(webView, get(page)));
    }

    @Test
    public void anHttpsPageWithoutACertificateFallsBackToDefaultLoading() {
        SSLHelper.needSSL = true;
        WebView webView = new WebView(RuntimeEnvironment.getApplication());

        assertNull(new TmHttpsWebViewClient().shouldInterceptRequest(webView,
                get(DevkitBackend.server().replace("http:", "https:") + "/index.html")));
    }
}
