/*
 * Sends one real request through TmOkClient's engine and checks the headers its interceptors
 * added. A network interceptor appended to a copy of the engine records each request as it leaves.
 * Because it is added last, it sees the headers the engine's own interceptors set. The test then
 * recomputes the signature from the recorded timestamp and random number.
 */
package com.pelnelix.ventures.devkit.network;

import static org.junit.Assert.assertEquals;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.DevkitBackend;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** TmOkClient joins the token interceptor and the signing interceptor to every request. */
@RunWith(BackendRunner.class)
public class HttpClientTest {

    private static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x restores leading zeros that BigInteger drops: a digest starting with byte 0x0f
        // would otherwise give 31 hex digits instead of 32.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void requestsCarryTheTokenAndTheSigningHeaders() throws IOException, NoSuchAlgorithmException {
        User user = new User();
        user.setToken("token-1001");
        // The saved user's token is what must appear in the request's token header.
        UserManager.getInstance().saveUser(user);
        List<Request> sent = new ArrayList<>();
        // newBuilder keeps the engine's existing interceptors, and the recording one is appended
        // after them.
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
        String random = request.header("tmrandomnum");
        String base64 = Base64.getEncoder().encodeToString(
                (md5(request.header("tmtimestamp")) + random).getBytes(StandardCharsets.UTF_8));
        // The signature is rebuilt step by step. The MD5 of tmtimestamp is joined with tmrandomnum
        // and Base64-encoded. That text is joined with tmrandomnum again and hashed with MD5, and
        // the result must equal tmencryptkey.
        assertEquals(md5(base64 + random), request.header("tmencryptkey"));
    }
}
