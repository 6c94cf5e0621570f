// Replacement for the app's own backend, which can't be had (see README): a small HTTP server on
// 127.0.0.1 that the tests and the start example start with a data file. It serves only the
// endpoints the app calls, in the envelopes its pojos read ({"code", "msg", "data", "show_msg"}),
// and keeps real state: the users' points change with each points call, and uploaded files are kept
// and served back (DevkitRoutes).
package com.caldavel.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {
    private static BackendServer shared;

    static final Gson GSON = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    /** requests being answered, one at a time, and when the last answer went out */
    private final ExecutorService answering = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "backend");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastAnswered;

    private BackendServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/appconf/shareConfig", exchange -> reply(exchange, ok(data.get("shareConfig"), "")));
        server.createContext("/operate/api/action/consume", exchange -> reply(exchange, consume(exchange)));
        DevkitRoutes.register(server, data);
        LiveRoutes.register(server, data);
        MatrixRoutes.register(server, data);
        NewsRoutes.register(server, data);
        server.setExecutor(exchange -> {
            open.incrementAndGet();
            answering.execute(() -> {
                try {
                    exchange.run();
                } finally {
                    lastAnswered = System.currentTimeMillis();
                    open.decrementAndGet();
                }
            });
        });
        server.start();
    }

    /** a new server on a free port, with the state of the data file */
    public static BackendServer start(String dataFile) throws IOException {
        return new BackendServer(dataFile);
    }

    /** one server for the whole run, started on first use */
    public static synchronized BackendServer shared(String dataFile) throws IOException {
        if (shared == null) {
            shared = start(dataFile);
        }
        return shared;
    }

    /** the base address, ending with '/' */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** whether no request is open and none was answered in the last millis */
    public boolean quietFor(long millis) {
        return open.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Sets values of the remote app configs (a JSON object), as the app's operator does in its
     * console: the app reads them when it next asks. Made between two answers.
     */
    public void setAppConfig(String values) throws Exception {
        JsonObject set = GSON.fromJson(values, JsonObject.class);
        answering.submit(() -> {
            for (JsonElement config : data.getAsJsonArray("appConfigs")) {
                set.entrySet().forEach(value -> config.getAsJsonObject().getAsJsonObject("config_json").add(value.getKey(), value.getValue()));
            }
        }).get();
    }

    /**
     * Reading points: the access-key must be the SaaS key, the token a user's; the action's points
     * are added to that user's total, which the answer carries.
     */
    private synchronized JsonObject consume(HttpExchange exchange) {
        JsonObject saas = data.getAsJsonObject("saas");
        if (!saas.get("accessKey").getAsString().equals(exchange.getRequestHeaders().getFirst("access-key"))) {
            return error(403, "access-key无效");
        }
        JsonObject user = userByToken(data.getAsJsonArray("users"), exchange.getRequestHeaders().getFirst("token"));
        if (user == null) {
            return error(401, "请先登录");
        }
        Map<String, String> query = query(exchange);
        JsonElement points = saas.getAsJsonObject("actions").get(String.valueOf(query.get("action_code")));
        if (points == null) {
            return error(400, "未知的行为");
        }
        int total = user.get("point").getAsInt() + points.getAsInt();
        user.addProperty("point", total);
        JsonObject result = new JsonObject();
        result.addProperty("content_id", query.get("content_id"));
        result.addProperty("point", total);
        return ok(result, "阅读奖励+" + points.getAsInt() + "积分，共" + total + "积分");
    }

    /** the user whose token (the "token" header of the app's requests) this is, or null */
    static JsonObject userByToken(JsonArray users, String token) {
        for (JsonElement element : users) {
            JsonElement own = element.getAsJsonObject().get("token");
            if (own != null && own.getAsString().equals(token)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            fields(raw, query);
        }
        return query;
    }

    /** the fields of a query or a url-encoded form ("a=1&b=2"), decoded, into the map */
    static Map<String, String> fields(String encoded, Map<String, String> into) {
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return into;
    }

    static JsonObject ok(JsonElement payload, String showMsg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        // the route's own text, where it has one, is the message too
        body.addProperty("msg", showMsg == null || showMsg.isEmpty() ? "success" : showMsg);
        body.add("data", payload == null ? new JsonArray() : payload);
        body.addProperty("show_msg", showMsg);
        return body;
    }

    static JsonObject error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
