/*
 * Encrypts requests that carry the header Encrypt-Interceptor: true and decrypts their responses.
 * Other requests pass through untouched. For a marked request it picks a timestamp, preferring
 * SNTP time, and a 16-character random string. It sends both in headers together with a key
 * derived from them, and encrypts the GET query or POST body with Encrypt.encrypt. The same
 * timestamp and random string are then used to decrypt a reply's data field, but only when that
 * reply is JSON marked with tmencrypt "1".
 */
package com.ixnevex.matrixnum.network.encrypt;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.FcSdk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EncryptInterceptor implements Interceptor {
    /**
     * These hosts are tried in this order until one answers, so a slow or unreachable host near
     * the front delays every encrypted request.
     */
    private final String[] ntpServerHost = {"cn.ntp.org.cn", "edu.ntp.org.cn", "cn.pool.ntp.org",
            "time.apple.com", "ntp3.aliyun.com", "hk.ntp.org.cn", "tw.ntp.org.cn", "jp.ntp.org.cn",
            "kr.ntp.org.cn", "sgp.ntp.org.cn", "us.ntp.org.cn", "de.ntp.org.cn", "ina.ntp.org.cn"};

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The check trims the value and ignores case, so " TRUE " enables encryption, while a
        // missing header or any other value does not.
        String encrypt = chain.request().headers().get("Encrypt-Interceptor");
       boolean needEncryption = (encrypt != null && "true".equalsIgnoreCase(encrypt.trim()));
        Request request = chain.request();
        if (needEncryption) {
            String timeString = String.valueOf(System.currentTimeMillis());//本地时间
            String randomString = Encrypt.getRandomString(16);
             long beginTime = System.currentTimeMillis();
            // At most one SNTP attempt is made per host, each called with 1000, and the first
            // success ends the loop.
            for (int i = 0; i < ntpServerHost.length; i++) {
                long t = getTimeFromNtpServer(ntpServerHost[i]);
                if (t != -1) {
                    timeString = String.valueOf(t);
                    break;
                } else if (i == ntpServerHost.length - 1) {
                    timeString = String.valueOf(System.currentTimeMillis());
                }
            }
            long finishTime = System.currentTimeMillis();
            long costTime = finishTime - beginTime;

            // The key header is MD5(Base64(MD5(timestamp) + random) + random), so it changes with
            // every request.
            String tmencryptkey = getEncryptKey(timeString, randomString);

            Request.Builder builder = request.newBuilder();
            String method = request.method();

            // The marker header is removed so it is not sent to the server.
            builder.removeHeader("Encrypt-Interceptor");
            builder.addHeader("tmencrypt", "1");
            builder.addHeader("tmtimestamp", timeString);
            builder.addHeader("tmrandomnum", randomString);
            builder.addHeader("tmencryptkey", tmencryptkey);

            // Only the query is replaced: the path stays as it was, and other methods such as PUT
            // keep their original body with only the new headers.
            if ("GET".equals(method)) {//get请求参数加密，只把参数加密，其他不变
                HttpUrl url = request.url();
                String queryURL = url.toString();
                int index = queryURL.indexOf("?");
                // The check needs a '?' that is not the URL's last character, so a URL with no
                // query or an empty query is left as it is.
                if (index > 0 && index < queryURL.length() - 1) {//说明有参数
                    String normalURLParams = queryURL.substring(0, index + 1);
                    String encryParams = queryURL.substring(index + 1);

                    JsonObject jsonObject = new JsonObject();
                    String[] maybeParams = encryParams.split("&");
                    for (String item : maybeParams) {
                        String[] twoOne = item.split("=");
                        // Only pairs that split into exactly two parts are kept. For
                        // "a=1&b&c=2=3&a=5" this gives {"a":"5"}, because "b" and "c=2=3" are
                        // dropped and a repeated name overwrites the earlier value. Values stay
                        // percent-encoded as they appeared in the URL.
                        if (twoOne.length == 2) {
                            jsonObject.addProperty(twoOne[0], twoOne[1]);
                        }
                    }

                    String params = jsonObject.toString();
                    // The whole query becomes one tm_encrypt_data parameter holding the Base64
                    // ciphertext of the JSON object.
                    String paramsUrl = normalURLParams + "tm_encrypt_data=" + Encrypt.encrypt(params, timeString, randomString);
                    builder.url(paramsUrl);
                }
            } else if ("POST".equals(method)) {
                RequestBody requestBody = request.body();

                if (requestBody != null) {
                    String jsonStr = getRequestBody(requestBody);
                    JsonObject jsonObject = new JsonObject();
                    // The original body text is encrypted whatever its content type, and the new
                    // body is always sent as JSON, such as {"tm_encrypt_data":"..."}.
                    jsonObject.addProperty("tm_encrypt_data", Encrypt.encrypt(jsonStr, timeString, randomString));
                    String postBody = jsonObject.toString();
                    RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody);
                    builder.post(newRequestBody);
                }
            }

            Request newRequest = builder.build();

            Response response = chain.proceed(newRequest);

            Response.Builder responseBuild = response.newBuilder();
            okhttp3.ResponseBody responseBody = response.body();

            if (responseBody != null) {
                try {
                    Gson gson = new Gson();
                    String rspJson = getResponseBody(responseBody);
                    if (!TextUtils.isEmpty(rspJson)) {
                        JsonObject jsonObject = gson.fromJson(rspJson, JsonObject.class);

                        // Only a reply whose JSON has tmencrypt equal to "1" and a data field is
                        // rewritten. Any other reply, including one that isn't JSON, keeps its
                        // original body.
                        if (jsonObject.has("tmencrypt") && jsonObject.get("tmencrypt").getAsString().equals("1")) {
                            //解密
                            if (jsonObject.has("data")) {   //如果有数据，把数据解码
                                String encryData = jsonObject.get("data").getAsString();
                                jsonObject.remove("data");

                                // This decrypts with the same timestamp and random string that
                                // were sent in this request's headers.
                                String decryptData = Encrypt.decrypt(encryData, timeString, randomString);
                                logi("====解密数据===" + decryptData);

                                Object object = null;
                                try {
                                    object = new JSONTokener(decryptData).nextValue();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The data field is put back with its decrypted JSON type: an
                                // object or array is parsed with Gson, so {"x":1} becomes an
                                // object and not a string.
                                if (object instanceof JSONObject) {
                                    JsonObject dataObject = gson.fromJson(decryptData, JsonObject.class);
                                    jsonObject.add("data", dataObject);
                                } else if (object instanceof JSONArray) {
                                    JsonArray jsonArray = gson.fromJson(decryptData, JsonArray.class);
                                    jsonObject.add("data", jsonArray);
                                } else {
                                    // A quoted JSON string such as "\"abc\"" is stored as abc.
                                    // Numbers, booleans, or text that the tokenizer rejects
                                    // (object stays null) are stored as the raw decrypted text, so
                                    // 42 becomes the string "42".
                                    jsonObject.addProperty("data", object instanceof String && decryptData.trim().startsWith("\"") ? (String) object : decryptData);
                                }

                                String jsonString = jsonObject.toString();
                                responseBuild.body(okhttp3.ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString));
                            }
                        }
                    }
                } catch (Exception e) {
                    // If anything in the rewrite throws, such as a null from decryption, the
                    // response is returned with its original body. This works because the buffer
                    // was read through a clone.
                    e.printStackTrace();
                }
            }
            return responseBuild.build();
        } else {
            // Requests without the marker header reach the network without any change.
            return chain.proceed(request);
        }
    }

    /**
     * The whole body is written into memory and read with its declared charset, or with UTF-8 if
     * none is declared.
     */
    private String getRequestBody(RequestBody requestBody) throws IOException {
        StringBuilder sb = new StringBuilder();
        Buffer bf = new Buffer();
        requestBody.writeTo(bf);
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        sb.append(bf.readString(charset));
        return sb.toString();
    }

    /**
     * The whole body is buffered and read through a clone, so the original source can still be
     * read downstream. With no declared charset, the platform default charset is used.
     */
    private String getResponseBody(okhttp3.ResponseBody responseBody) throws IOException {
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = Charset.defaultCharset();
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        return buffer.clone().readString(charset);
    }

    // 使用SNTP进行时间获取，失败返回-1
    private long getTimeFromNtpServer(String host) {
        // -1 stands for failure, and the loop in intercept uses it to move on to the next host.
        long time = -1;
        SntpClient client = new SntpClient();
        if (client.requestTime(host, 1000)) {
            time = client.getNtpTime();
        }
        return time;
    }

    private String getEncryptKey(String timestamp, String random) {
        return Encrypt.MD5(Encrypt.encryptBASE64(Encrypt.MD5(timestamp) + random) + random);
    }

    private void logi(String info) {
        // This logs only when FcSdk.isDebug is set, because it prints decrypted response data.
        if (FcSdk.isDebug) {
            Log.i("EncryptInterceptor", info);
        }
    }
}
