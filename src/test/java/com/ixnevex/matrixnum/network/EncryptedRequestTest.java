/*
 * Runs against the backend that BackendRunner provides. It sends the phone code request through a
 * NetManager-made API carrying the Encrypt-Interceptor header, reads sms_code from the JSON
 * answer, and checks it through the app service's checkCode. The code as sent answers 200, and the
 * same code with a digit appended answers 400.
 */
package com.ixnevex.matrixnum.network;

import static org.junit.Assert.assertEquals;

import com.caldavel.backend.BackendRunner;
import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.MatrixTesting;

import org.junit.Test;
import org.junit.runner.RunWith;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The phone code request goes out encrypted (time from the time server) and its answer comes back decrypted. */
@RunWith(BackendRunner.class)
public class EncryptedRequestTest {
    /** sendMsg as ApiService declares it, with the whole answer */
    interface SendMsg {
        /**
         * This header is what marks the request for signing by the app's network stack.
         */
        @Headers({"Encrypt-Interceptor: true"})
        @POST("member/member/sendMsg")
        Observable<JsonObject> send(@Body RequestBody body);
    }

    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    private static int check(String code) {
        // The JSON is built by concatenation, so the code is inserted as it stands, with no
        // escaping.
        return MatrixTesting.answer(Api.getInstance().service.checkCode(json("{\"mobile\":\"13800000001\",\"code\":\"" + code + "\"}"))).code;
    }

    @Test
    public void theCodeRoundTripsAndChecks() {
        JsonObject answer = MatrixTesting.answer(NetManager.getInstance().createApi(SendMsg.class)
                .send(json("{\"mobile\":\"13800000001\",\"state\":5}")));
        // The raw JsonObject is kept so that data.sms_code can be read; if either is absent, this
        // line throws.
        String code = answer.getAsJsonObject("data").get("sms_code").getAsString();

        assertEquals(200, check(code));
        // Appending "1" makes the code differ from the one sent, for example 123456 becomes
        // 1234561.
        assertEquals(400, check(code + "1"));
    }
}
