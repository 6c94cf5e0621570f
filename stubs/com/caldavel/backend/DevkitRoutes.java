// Part of the backend replacement (BackendServer): the endpoints of devkit and qrcode. The remote app
// config and the upload configs come from the data file; the STS endpoint issues temporary keys; the
// object store keeps what the OSS, S3 and OBS clients put (path-style, /bucket/key) and serves it back,
// and holds from the start the files of the directories that the data file names for its buckets.
// "{server}" in the data file stands for this server's own address.
package com.caldavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DevkitRoutes {
    /** the key id in an OSS, OBS or AWS V2 ("OSS id:sig") or AWS V4 ("Credential=id/...") header */
    private static final Pattern KEY_ID = Pattern.compile("(?:^(?:OSS|OBS|AWS) ([^:]+):)|(?:Credential=([^/]+)/)");
    private static final String STS_PATH = "/fcpublic/aliyun/getAppToken";

    private final JsonObject data;
    private final String self;
    /** key id to secret: the data file's keys and those the STS endpoint issued */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Set<String> buckets = new HashSet<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private DevkitRoutes(JsonObject data, String self) throws IOException {
        this.data = data;
        this.self = self;
        if (data.has("storage")) {
            JsonObject storage = data.getAsJsonObject("storage");
            for (Map.Entry<String, JsonElement> key : storage.getAsJsonObject("accessKeys").entrySet()) {
                keys.put(key.getKey(), key.getValue().getAsString());
            }
            for (JsonElement bucket : storage.getAsJsonArray("buckets")) {
                buckets.add(bucket.getAsString());
            }
            // "files": {bucket: directory}, each file of it under its name
            JsonObject files = storage.has("files") ? storage.getAsJsonObject("files") : new JsonObject();
            for (Map.Entry<String, JsonElement> bucket : files.entrySet()) {
                for (File file : new File(bucket.getValue().getAsString()).listFiles()) {
                    objects.put("/" + bucket.getKey() + "/" + file.getName(), Files.readAllBytes(file.toPath()));
                }
            }
        }
    }

    static void register(HttpServer server, JsonObject data) throws IOException {
        DevkitRoutes routes = new DevkitRoutes(data, "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/fcinformation/AppConfig/getConf", exchange -> BackendServer.reply(exchange, routes.appConfig(exchange)));
        server.createContext("/api/Upload/uploadConfigV2", exchange -> BackendServer.reply(exchange, routes.uploadConfig(exchange)));
        // the STS address may come with a doubled slash (base URL + "/fcpublic/..."), and everything
        // else under "/" is the object store
        server.createContext("/", routes::storage);
    }

    private JsonObject appConfig(HttpExchange exchange) {
        String id = BackendServer.query(exchange).get("config_id");
        for (JsonElement config : data.has("appConfigs") ? data.getAsJsonArray("appConfigs") : new JsonArray()) {
            if (config.getAsJsonObject().get("config_id").getAsString().equals(id)) {
                return BackendServer.ok(withSelf(config), "");
            }
        }
        return BackendServer.error(404, "配置不存在");
    }

    private JsonObject uploadConfig(HttpExchange exchange) {
        JsonElement config = !data.has("uploadConfigs") ? null : data.getAsJsonObject("uploadConfigs").get(String.valueOf(BackendServer.query(exchange).get("config_file")));
        return config == null ? BackendServer.error(404, "上传配置不存在") : BackendServer.ok(withSelf(config), "");
    }

    private JsonElement withSelf(JsonElement element) {
        return BackendServer.GSON.fromJson(element.toString().replace("{server}", self), JsonElement.class);
    }

    private void storage(HttpExchange exchange) throws IOException {
        // a request line "GET //fcpublic/..." reads as a URI whose authority is "fcpublic"
        URI uri = exchange.getRequestURI();
        String path = ((uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                + uri.getPath()).replaceAll("/+", "/");
        if (path.equals(STS_PATH)) {
            BackendServer.reply(exchange, stsToken());
            return;
        }
        String[] parts = path.substring(1).split("/", 2);
        if (parts.length < 2 || parts[1].isEmpty()) {
            send(exchange, 404, "NoSuchKey", null);
            return;
        }
        String method = exchange.getRequestMethod();
        if (!buckets.contains(parts[0])) {
            send(exchange, 404, "NoSuchBucket", null);
        } else if (method.equals("PUT")) {
            Matcher matcher = KEY_ID.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            String keyId = matcher.find() ? (matcher.group(1) != null ? matcher.group(1) : matcher.group(2)) : null;
            if (keyId == null || !keys.containsKey(keyId)) {
                send(exchange, 403, "InvalidAccessKeyId", null);
                return;
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-")) {
                body = unchunk(body);
            }
            objects.put(path, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(exchange, 200, null, null);
        } else if (method.equals("GET") && objects.containsKey(path)) {
            send(exchange, 200, null, objects.get(path));
        } else {
            send(exchange, 404, "NoSuchKey", null);
        }
    }

    /** a temporary key pair for an hour, in the form OSS's credential provider reads */
    private JsonObject stsToken() {
        String id = "STS." + UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString().replace("-", "");
        keys.put(id, secret);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject token = new JsonObject();
        token.addProperty("StatusCode", 200);
        token.addProperty("AccessKeyId", id);
        token.addProperty("AccessKeySecret", secret);
        token.addProperty("SecurityToken", UUID.randomUUID().toString());
        token.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return token;
    }

    private static void send(HttpExchange exchange, int status, String errorCode, byte[] body) throws IOException {
        if (errorCode != null) {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + errorCode + "</Code><Message>"
                    + errorCode + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** the data of an S3 V4 streaming body: chunks of "hex-size;chunk-signature=...\r\n" data "\r\n" */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                break;
            }
            data.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
