// Part of the backend replacement (BackendServer): the media accounts' endpoints (matrixnum), with
// their state under "matrix" in the data file: accounts and follows, fields and areas, the settings
// and the publish menu, contents and manuscripts, community posts with likes and comments, circles,
// topics and short videos, the politics Q&A, questions, income records, favourites, reports and the
// SMS codes of sendMsg (encrypted as the app's EncryptInterceptor does). It also answers the app's
// time requests (SNTP over UDP) on the address that ntpAddress() gives.
package com.caldavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MatrixRoutes {
    private static final int PAGE = 10;
    /** paths registered so far: another area's routes may serve the same path */
    private static final Set<String> PATHS = new HashSet<>();
    private static String ntpAddress;

    private final JsonObject m;
    private final JsonArray users;
    private final Random random = new Random();

    private MatrixRoutes(JsonObject data) {
        m = data.has("matrix") ? data.getAsJsonObject("matrix") : new JsonObject();
        users = data.has("users") ? data.getAsJsonArray("users") : new JsonArray();
    }

    /** the address (host:port) of the time server that register started */
    public static synchronized String ntpAddress() {
        return ntpAddress;
    }

    static void register(HttpServer server, JsonObject data) {
        // "{server}" in the data file stands for this server's own address (the live part reads these short videos too)
        if (data.has("matrix")) {
            data.add("matrix", BackendServer.GSON.fromJson(data.get("matrix").toString()
                    .replace("{server}", "http://127.0.0.1:" + server.getAddress().getPort()), JsonObject.class));
        }
        MatrixRoutes r = new MatrixRoutes(data);
        // accounts, follows, fields and areas
        r.get(server, "/fcmatrix/api/getFollowList", p -> r.accounts(p, a -> r.follows(p.get("member_id"), a) == "1".equals(p.get("status"))));
        r.get(server, "/fcmatrix/api/getRecommendList", p -> r.accounts(p, a -> true));
        r.get(server, "/fcmatrix/api/getFieldMatrix", p -> r.accounts(p, a -> str(a, "field_id").equals(p.get("field_id"))));
        r.get(server, "/fcmatrix/appmatrix/selectList", p -> r.accounts(p, a -> r.inPlate(a, p) && r.named(a, p.get("keyword"))));
        r.get(server, "/fcmatrix/appmatrix/items", p -> r.accounts(p, a -> r.inPlate(a, p) && r.named(a, p.get("keyword"))));
        r.get(server, "/fcpublic/search/matrix", p -> r.accounts(p, a -> r.named(a, p.get("keyword"))));
        // area "0": the whole region; an area's accounts with those of its sub-areas
        r.get(server, "/fcmatrix/appmatrix/areaMatrixs", p -> {
            JsonObject page = new JsonObject();
            page.add("datas", r.page(r.array("accounts"), p, a -> (p.get("area_code") == null || "0".equals(p.get("area_code")) || r.inArea(str(a, "area_code"), p.get("area_code")))
                    && (p.get("field_id") == null || str(a, "field_id").equals(p.get("field_id"))) && r.named(a, p.get("keyword")), a -> r.account(a, p.get("member_id"))));
            return BackendServer.ok(page, "");
        });
        r.get(server, "/fcmatrix/api/followMatrix", p -> r.follow(p, true));
        r.get(server, "/fcmatrix/api/cancelFollowMatrix", p -> r.follow(p, false));
        r.post(server, "/fcmatrix/api/addComplaint", p -> r.keep("complaints", p, "举报成功"));
        r.get(server, "/fcmatrix/api/getFieldList", p -> BackendServer.ok(r.pageOf(r.array("fields"), p, e -> true), ""));
        // an area's sub-areas (parent_code); the map: the areas with a place, an area's accounts by field
        r.get(server, "/fcmatrix/appmatrix/areaList", p -> BackendServer.ok(r.page(r.array("areas"), Map.of("per_page", "10000"),
                a -> str(a, "parent_code").equals(p.get("area_code")), a -> a.deepCopy()), ""));
        r.get(server, "/fcmatrix/apparea/index", p -> BackendServer.ok(r.page(r.array("areas"), Map.of("per_page", "10000"),
                a -> a.has("latitude"), a -> {
                    JsonObject place = a.deepCopy();
                    place.add("code", a.get("area_code"));
                    return place;
                }), ""));
        r.get(server, "/fcmatrix/apparea/matrixList", r::areaMedia);
        r.get(server, "/fcmatrix/appmatrix/getSetting", p -> BackendServer.ok(r.array("settings"), ""));
        // the media home: publish menu, tabs, banners, contents
        r.get(server, "/fcmatrix/client/getPublishMenu", r::publishMenu);
        r.get(server, "/fcmatrix/appnews/tabs", p -> BackendServer.ok(r.array("tabs"), ""));
        r.get(server, "/fcmatrix/appmatrix/bannerList", p -> BackendServer.ok(r.array("banners"), ""));
        r.get(server, "/fcmatrix/appstar/contentList", p -> BackendServer.ok(r.pageOf(r.array("contents"),
                p, c -> c.get("state").getAsInt() == 1 && str(c, "code").equals(p.get("code"))), ""));
        r.get(server, "/fcmatrix/api/getFollowData", p -> BackendServer.ok(r.pageOf(r.array("contents"),
                p, c -> c.get("state").getAsInt() == 1 && r.follows(p.get("member_id"), r.byId("accounts", "matrix_id", str(c, "matrix_id")))), ""));
        // manuscripts
        r.get(server, "/fcmatrix/appmatrix/myContentList", r::manuscripts);
        r.get(server, "/fcmatrix/appinfo/deleteContent", r::deleteContent);
        r.get(server, "/fcmatrix/appmatrix/deleteContent", r::deleteContent);
        // community posts, circles, topics, short videos
        r.get(server, "/fcmatrix/appmicinfo/index", p -> {
            JsonObject page = r.pageOf(r.array("mics"), p, c -> p.containsKey("matrix_id") ? str(c, "matrix_id").equals(p.get("matrix_id"))
                    : str(c, "1".equals(p.get("class")) ? "group_id" : "topic_id").equals(p.get("id")));
            for (JsonElement e : page.getAsJsonArray("data")) {
                r.micView(e.getAsJsonObject(), p.get("member_id"));
            }
            return BackendServer.ok(page, "");
        });
        r.get(server, "/fcmatrix/appmicinfo/like", r::likeMic);
        r.post(server, "/fcmatrix/appmicinfo/comment", r::commentMic);
        r.get(server, "/fcmatrix/appmicinfo/commentList", r::micComments);
        r.get(server, "/fcmatrix/appmicinfo/read", p -> {
            JsonObject mic = r.byId("mics", "id", p.get("id"));
            return mic == null ? BackendServer.error(404, "动态不存在") : BackendServer.ok(r.micView(mic.deepCopy(), p.get("member_id")), "");
        });
        r.get(server, "/fcmatrix/appmicinfo/scan", p -> r.count("mics", "id", p.get("id"), "scan_num"));
        r.get(server, "/fcmatrix/client/getShortVideoList", r::shortVideos);
        r.get(server, "/fcmatrix/client/followGroup", r::followGroup);
        // politics Q&A and questions
        r.get(server, "/fcmatrix/appaffairs/getConfig", p -> BackendServer.ok(r.array("politicsConfig"), ""));
        r.get(server, "/fcmatrix/appaffairs/latestReplys", p -> BackendServer.ok(r.pageOf(r.array("politics"), p, q -> q.has("answer")), ""));
        r.get(server, "/fcmatrix/appaffairs/LatestList", p -> BackendServer.ok(r.pageOf(r.array("politics"), p,
                q -> p.get("keyword") == null || str(q, "question").contains(p.get("keyword"))), ""));
        r.get(server, "/fcmatrix/appaffairs/myList", p -> BackendServer.ok(r.pageOf(r.array("politics"), p, q -> str(q, "member_id").equals(p.get("member_id"))), ""));
        r.get(server, "/fcmatrix/appaffairs/items", p -> BackendServer.ok(r.ranking(), ""));
        r.get(server, "/fcmatrix/client/getQaList", p -> {
            JsonArray list = r.page(r.array("questions"), p, q -> str(q, "matrix_id").equals(p.get("matrix_id")), q -> r.likeView(q, p.get("member_id")));
            return BackendServer.ok(list, "");
        });
        r.post(server, "/fcmatrix/client/addQa", r::addQa);
        r.get(server, "/fcmatrix/client/likeQa", p -> r.toggleLike("questions", "qa_id", p.get("id"), p.get("member_id")));
        // income and gold
        r.get(server, "/fcmatrix/client/getIncomeList", p -> r.records(p, "shouyi"));
        r.get(server, "/fcmatrix/client/getTixianList", p -> r.records(p, "tixian"));
        r.get(server, "/fcmatrix/client/getCoinList", p -> r.records(p, "jinbi"));
        // web pages: favourites, history, counters
        r.post(server, "/fcinformation/Informationstar/addStar", p -> r.keep("stars", p, "收藏成功"));
        r.post(server, "/fcinformation/Themeinformationstar/addStar", p -> r.keep("stars", p, "收藏成功"));
        r.post(server, "/fcinformation/Informationstar/deleteStar", r::deleteStar);
        r.post(server, "/fcinformation/Themeinformationstar/deleteStar", r::deleteStar);
        // the phone code: the request and the answer are encrypted
        r.route(server, "/member/member/sendMsg", r::sendMsg);
        r.post(server, "/member/member/checkCode", p -> p.get("code") != null && p.get("code").equals(str(r.object("sms"), p.get("mobile")))
                ? BackendServer.ok(null, "") : BackendServer.error(400, "验证码错误"));
        // the screens of ui/activity: account home, fans, pickers, publishing and editing, certification
        r.get(server, "/fcmatrix/api/getMatrixIntro", r::intro);
        r.get(server, "/fcmatrix/appmatrix/inviteInfo", p -> {
            JsonObject invite = new JsonObject();
            invite.addProperty("invite_num", r.page(r.array("invites"), Map.of("per_page", "10000"), i -> str(i, "inviter").equals(p.get("member_id"))
                    && str(i, "matrix_id").equals(p.get("matrix_id")), i -> i).size());
            return BackendServer.ok(invite, "");
        });
        r.post(server, "/fcmatrix/appmatrix/updateLogo", p -> r.set("accounts", "matrix_id", p.get("matrix_id"), "matrix_logo", p.get("matrix_logo")));
        r.get(server, "/fcmatrix/client/getFollows", r::fans);
        r.get(server, "/fcmatrix/client/group", p -> r.circles("groups", p));
        r.get(server, "/fcmatrix/client/topic", p -> r.circles("topics", p));
        r.get(server, "/fcmatrix/apptag/index", p -> BackendServer.ok(r.page(r.array("tags"), Map.of("per_page", "10000"),
                t -> !t.has("type") || str(t, "type").equals(p.get("type")), t -> t.deepCopy()), ""));
        r.get(server, "/fcmatrix/appinfo/plateList", p -> BackendServer.ok(r.array("plates"), ""));
        r.post(server, "/fcmatrix/appmicinfo/add", p -> r.saveMic(p, null));
        r.post(server, "/fcmatrix/appmicinfo/update", p -> r.saveMic(p, r.byId("mics", "id", p.get("id"))));
        r.post(server, "/fcmatrix/client/addArticle", p -> r.addContent(p, p.getOrDefault("type", "1")));
        r.post(server, "/fcmatrix/client/addVideo", p -> r.addContent(p, "4"));
        r.post(server, "/fcmatrix/client/addShortVideo", p -> r.addContent(p, "10"));
        r.get(server, "/fcmatrix/appinfo/read", p -> r.content(p.get("id"), "information"));
        r.get(server, "/fcmatrix/appvideo/read", p -> r.content(p.get("id"), "video"));
        r.post(server, "/fcmatrix/appinfo/update", p -> r.updateContent(p, p.get("id")));
        r.post(server, "/fcmatrix/appvideo/update", p -> r.updateContent(p, p.get("video_id")));
        r.get(server, "/fcmatrix/api/getContentList", p -> BackendServer.ok(r.pageOf(r.array("contents"), p, c -> r.published(c)
                && str(c, "matrix_id").equals(p.get("matrix_id")) && str(c, "type").equals(p.get("type"))), ""));
        r.get(server, "/fcmatrix/appnews/searchContents", p -> BackendServer.ok(r.pageOf(r.array("contents"), p, c -> r.published(c)
                && str(c, "type").equals(p.get("type")) && str(c, "title").contains(p.getOrDefault("keyword", ""))), ""));
        r.get(server, "/fcmatrix/client/getShortVideoByMatrix", p -> BackendServer.ok(r.page(r.array("shortVideos"), p,
                v -> str(v, "matrix_id").equals(p.get("matrix_id")), v -> v.deepCopy()), ""));
        r.get(server, "/fcmatrix/appqa/read", p -> {
            JsonObject q = r.byId("questions", "qa_id", p.get("id"));
            if (q == null) return BackendServer.error(404, "问题不存在");
            JsonObject view = q.deepCopy();
            view.add("id", q.get("qa_id"));
            view.addProperty("img", str(q, "img"));
            return BackendServer.ok(view, "");
        });
        r.post(server, "/fcmatrix/Appqa/answer", p -> {
            JsonObject q = r.byId("questions", "qa_id", p.get("qa_id"));
            if (q == null) return BackendServer.error(404, "问题不存在");
            q.addProperty("answer", p.get("content"));
            q.add("tag_list", r.tags(p.get("tag_ids")));
            return BackendServer.ok(null, "回答成功");
        });
        r.get(server, "/fcmatrix/appmatrix/matrixType", r::certification);
        r.post(server, "/fcmatrix/client/addIdentity", p -> {
            if (p.get("member_id") == null || p.get("member_id").isEmpty()) return BackendServer.error(401, "请先登录");
            r.array("identities").remove(r.byId("identities", "member_id", p.get("member_id")));
            JsonObject request = new JsonObject();
            p.forEach(request::addProperty);
            request.addProperty("status", 2);
            r.array("identities").add(request);
            return BackendServer.ok(null, "提交成功，等待审核");
        });
        startNtp();
    }

    // ---- routing

    private interface Handler {
        JsonObject handle(Map<String, String> params) throws IOException;
    }

    private void get(HttpServer server, String path, Handler handler) {
        post(server, path, handler);
    }

    /** query and form (or JSON) fields together */
    private void post(HttpServer server, String path, Handler handler) {
        route(server, path, exchange -> {
            Map<String, String> params = BackendServer.query(exchange);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                BackendServer.fields(body, params);
            }
            // the signed-in user's token, which the app's client sends as a header
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token != null) params.put("token", token);
            synchronized (this) {
                return handler.handle(params);
            }
        });
    }

    private interface Exchange {
        JsonObject handle(HttpExchange exchange) throws IOException;
    }

    private void route(HttpServer server, String path, Exchange handler) {
        synchronized (PATHS) {
            if (!PATHS.add(path)) return;
        }
        server.createContext(path, exchange -> BackendServer.reply(exchange, handler.handle(exchange)));
    }

    // ---- data

    private JsonArray array(String key) {
        if (!m.has(key)) m.add(key, new JsonArray());
        return m.getAsJsonArray(key);
    }

    private JsonObject object(String key) {
        if (!m.has(key)) m.add(key, new JsonObject());
        return m.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** whether the area is the given one or lies within it (up its parent_code) */
    private boolean inArea(String area, String code) {
        while (!area.isEmpty() && !area.equals(code)) {
            area = str(byId("areas", "area_code", area), "parent_code");
        }
        return area.equals(code);
    }

    private JsonObject byId(String list, String key, String id) {
        for (JsonElement e : array(list)) {
            if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** the items that pass, the page asked for (per_page, else 10), each shown by view */
    private JsonArray page(JsonArray all, Map<String, String> p, Predicate<JsonObject> filter, Function<JsonObject, JsonObject> view) {
        int size = p.containsKey("per_page") ? Integer.parseInt(p.get("per_page")) : PAGE;
        int skip = (page(p) - 1) * size;
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (!filter.test(e.getAsJsonObject())) continue;
            if (skip-- > 0) continue;
            if (out.size() == size) break;
            out.add(view.apply(e.getAsJsonObject()));
        }
        return out;
    }

    /** {data: page, current_page, last_page} */
    private JsonObject pageOf(JsonArray all, Map<String, String> p, Predicate<JsonObject> filter) {
        int size = p.containsKey("per_page") ? Integer.parseInt(p.get("per_page")) : PAGE;
        int total = 0;
        for (JsonElement e : all) {
            if (filter.test(e.getAsJsonObject())) total++;
        }
        JsonObject page = new JsonObject();
        page.add("data", page(all, p, filter, o -> o.deepCopy()));
        page.addProperty("current_page", page(p));
        page.addProperty("last_page", Math.max(1, (total + size - 1) / size));
        return page;
    }

    private JsonObject keep(String list, Map<String, String> p, String msg) {
        JsonObject entry = new JsonObject();
        p.forEach(entry::addProperty);
        array(list).add(entry);
        return BackendServer.ok(null, msg);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- accounts

    private boolean follows(String member, JsonObject account) {
        return account != null && member != null && object("follows").has(member)
                && object("follows").getAsJsonArray(member).contains(account.get("matrix_id"));
    }

    private boolean named(JsonObject account, String keyword) {
        return keyword == null || str(account, "matrix_name").contains(keyword);
    }

    private boolean inPlate(JsonObject account, Map<String, String> p) {
        return p.get("plate_type") == null || str(account, "plate_type").equals(p.get("plate_type"));
    }

    private JsonObject owned(String member) {
        return member == null ? null : byId("accounts", "owner", member);
    }

    /** an account as the lists show it, with the member's follow */
    private JsonObject account(JsonObject a, String member) {
        JsonObject view = a.deepCopy();
        view.remove("owner");
        view.addProperty("follow", follows(member, a) ? 1 : 0);
        view.addProperty("is_follow", follows(member, a) ? 1 : 0);
        return view;
    }

    private JsonObject accounts(Map<String, String> p, Predicate<JsonObject> filter) {
        JsonObject attent = new JsonObject();
        attent.add("list", page(array("accounts"), p, filter, a -> account(a, p.get("member_id"))));
        return BackendServer.ok(attent, "");
    }

    /** the accounts of the area "code", one group a field */
    private JsonObject areaMedia(Map<String, String> p) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : array("fields")) {
            String field = str(e.getAsJsonObject(), "matrix_id");
            JsonArray list = page(array("accounts"), Map.of("per_page", "10000"), a -> str(a, "area_code").equals(p.get("code"))
                    && str(a, "field_id").equals(field), a -> account(a, null));
            if (list.size() > 0) {
                JsonObject group = new JsonObject();
                group.add("name", e.getAsJsonObject().get("matrix_name"));
                group.add("list", list);
                groups.add(group);
            }
        }
        return BackendServer.ok(groups, "");
    }

    private JsonObject follow(Map<String, String> p, boolean on) {
        String member = p.get("member_id");
        JsonObject account = byId("accounts", "matrix_id", p.get("matrix_id"));
        if (member == null || member.isEmpty()) return BackendServer.error(401, "请先登录");
        if (account == null) return BackendServer.error(404, "账号不存在");
        if (!object("follows").has(member)) object("follows").add(member, new JsonArray());
        JsonArray followed = object("follows").getAsJsonArray(member);
        if (on != followed.contains(account.get("matrix_id"))) {
            if (on) followed.add(account.get("matrix_id"));
            else followed.remove(account.get("matrix_id"));
            account.addProperty("follow_num", account.get("follow_num").getAsInt() + (on ? 1 : -1));
        }
        return BackendServer.ok(null, on ? "关注成功" : "已取消关注");
    }

    private JsonObject publishMenu(Map<String, String> p) {
        JsonObject account = owned(p.get("member_id"));
        JsonObject menu = new JsonObject();
        menu.add("menu", array("publishMenu").deepCopy());
        menu.addProperty("identity", account == null ? 0 : 1);
        menu.addProperty("effect", account == null ? 1 : account.get("effect").getAsInt());
        menu.addProperty("matrix_id", account == null ? 0 : account.get("matrix_id").getAsInt());
        return BackendServer.ok(menu, "");
    }

    // ---- manuscripts

    private JsonObject manuscripts(Map<String, String> p) {
        JsonObject account = owned(p.get("member_id"));
        if (account == null) return BackendServer.ok(new JsonArray(), "");
        int status = Integer.parseInt(p.getOrDefault("status", "0"));
        return BackendServer.ok(page(array("contents"), p, c -> c.get("matrix_id").equals(account.get("matrix_id"))
                && (status == 0 || c.get("status").getAsInt() == status), c -> c.deepCopy()), "");
    }

    /** the token's user deletes a manuscript of their media account */
    private JsonObject deleteContent(Map<String, String> p) {
        JsonObject user = BackendServer.userByToken(users, p.get("token"));
        JsonObject account = user == null ? null : owned(str(user, "id"));
        JsonArray contents = array("contents");
        for (int i = 0; i < contents.size(); i++) {
            JsonObject c = contents.get(i).getAsJsonObject();
            if (str(c, "content_id").equals(p.get("content_id")) && str(c, "type").equals(p.get("type"))) {
                if (account == null || !str(c, "matrix_id").equals(str(account, "matrix_id"))) {
                    return BackendServer.error(403, "无权删除");
                }
                contents.remove(i);
                return BackendServer.ok(null, "删除成功");
            }
        }
        return BackendServer.error(404, "内容不存在");
    }

    // ---- community

    private JsonObject likeView(JsonObject item, String member) {
        JsonObject view = item.deepCopy();
        JsonArray likes = item.has("likes") ? item.getAsJsonArray("likes") : new JsonArray();
        view.remove("likes");
        view.addProperty("like_num", likes.size());
        view.addProperty("is_like", member != null && likes.contains(new com.google.gson.JsonPrimitive(member)) ? 1 : 0);
        return view;
    }

    private JsonObject micView(JsonObject mic, String member) {
        JsonArray likes = mic.has("likes") ? mic.getAsJsonArray("likes") : new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonElement id : likes) {
            JsonObject like = new JsonObject();
            like.add("id", id);
            users.add(like);
        }
        JsonObject view = likeView(mic, member);
        mic.entrySet().clear();
        view.entrySet().forEach(e -> mic.add(e.getKey(), e.getValue()));
        mic.add("like_users", users);
        mic.add("position", mic.get("address"));
        return mic;
    }

    private JsonObject toggleLike(String list, String key, String id, String member) {
        JsonObject item = byId(list, key, id);
        if (member == null || member.isEmpty()) return BackendServer.error(401, "请先登录");
        if (item == null) return BackendServer.error(404, "不存在");
        if (!item.has("likes")) item.add("likes", new JsonArray());
        JsonArray likes = item.getAsJsonArray("likes");
        boolean liked = likes.remove(new com.google.gson.JsonPrimitive(member));
        if (!liked) likes.add(member);
        JsonObject data = new JsonObject();
        data.addProperty("like", liked ? 0 : 1);
        data.addProperty("like_num", likes.size());
        return BackendServer.ok(data, liked ? "已取消点赞" : "点赞成功");
    }

    private JsonObject likeMic(Map<String, String> p) {
        return toggleLike("mics", "id", p.get("id"), p.get("member_id"));
    }

    private JsonObject commentMic(Map<String, String> p) {
        JsonObject mic = byId("mics", "id", p.get("id"));
        JsonObject user = user(p.get("member_id"));
        if (user == null) return BackendServer.error(401, "请先登录");
        if (mic == null) return BackendServer.error(404, "动态不存在");
        if (!mic.has("comments")) mic.add("comments", new JsonArray());
        JsonArray comments = mic.getAsJsonArray("comments");
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", comments.size() + 1);
        comment.addProperty("id", comments.size() + 1);
        comment.addProperty("member_id", p.get("member_id"));
        comment.addProperty("member_name", str(user, "name"));
        comment.addProperty("content", p.get("content"));
        comment.addProperty("create_time", now());
        for (JsonElement e : comments) {
            if (str(e.getAsJsonObject(), "comment_id").equals(p.get("pid"))) {
                comment.addProperty("object_name", str(e.getAsJsonObject(), "member_name"));
            }
        }
        comments.add(comment);
        return BackendServer.ok(null, "评论成功");
    }

    private int nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : array(list)) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    /**
     * A question to an account: from the Q&A form (one picture, "img" a URL) it joins the account's
     * questions; from the politics form (a JSON list of pictures) it joins the politics questions.
     */
    private JsonObject addQa(Map<String, String> p) {
        JsonObject user = user(p.get("member_id"));
        JsonObject account = byId("accounts", "matrix_id", p.get("matrix_id"));
        if (user == null) return BackendServer.error(401, "请先登录");
        if (account == null) return BackendServer.error(404, "账号不存在");
        String img = p.getOrDefault("img", "");
        boolean politic = img.startsWith("[");
        JsonArray pictures = politic ? JsonParser.parseString(img).getAsJsonArray() : new JsonArray();
        if (!politic && !img.isEmpty()) pictures.add(img);
        JsonObject q = new JsonObject();
        q.add("matrix_id", account.get("matrix_id"));
        q.add("matrix_name", account.get("matrix_name"));
        q.add("matrix_logo", account.get("matrix_logo"));
        q.addProperty("member_id", Integer.parseInt(p.get("member_id")));
        q.addProperty("member_nickname", "1".equals(p.get("anonymous")) ? "匿名用户" : str(user, "name"));
        q.addProperty("head_pic", "");
        q.addProperty("question", p.get("question"));
        q.addProperty("description", p.get("description"));
        q.addProperty("create_time", now());
        if (politic) {
            q.addProperty("id", nextId("politics", "id"));
            q.add("img", pictures);
            array("politics").add(q);
        } else {
            q.addProperty("qa_id", nextId("questions", "qa_id"));
            q.add("qa_img", pictures);
            q.addProperty("answer", "");
            array("questions").add(q);
        }
        return BackendServer.ok(null, "提问成功，等待回复");
    }

    private JsonObject micComments(Map<String, String> p) {
        JsonObject mic = byId("mics", "id", p.get("id"));
        if (mic == null) return BackendServer.error(404, "动态不存在");
        JsonArray comments = mic.has("comments") ? mic.getAsJsonArray("comments") : new JsonArray();
        JsonObject page = pageOf(comments, p, c -> true);
        page.addProperty("comment_num", comments.size());
        return BackendServer.ok(page, "");
    }

    private JsonObject shortVideos(Map<String, String> p) {
        String key = "1".equals(p.get("class")) ? "groups" : "topics";
        // class 0: no circle or topic, all short videos (the home's short-video channel)
        boolean all = "0".equals(p.get("class"));
        JsonObject owner = all ? new JsonObject() : byId(key, "id", p.get("id"));
        if (owner == null) return BackendServer.error(404, "不存在");
        JsonObject data = new JsonObject();
        JsonArray joined = owner.has("members") ? owner.getAsJsonArray("members") : new JsonArray();
        data.addProperty("is_follow", p.get("member_id") != null && joined.contains(new com.google.gson.JsonPrimitive(p.get("member_id"))) ? 1 : 0);
        data.addProperty("join_num", joined.size());
        String field = "1".equals(p.get("class")) ? "group_id" : "topic_id";
        // type 1: all as listed, 2: newest first, 3: most liked first
        JsonArray videos = new JsonArray();
        array("shortVideos").forEach(videos::add);
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        videos.forEach(sorted::add);
        if ("2".equals(p.get("type"))) sorted.sort((a, b) -> str(b.getAsJsonObject(), "create_time").compareTo(str(a.getAsJsonObject(), "create_time")));
        if ("3".equals(p.get("type"))) sorted.sort((a, b) -> b.getAsJsonObject().get("like_num").getAsInt() - a.getAsJsonObject().get("like_num").getAsInt());
        JsonArray ordered = new JsonArray();
        sorted.forEach(ordered::add);
        data.add("list", page(ordered, p, v -> all || str(v, field).equals(p.get("id")), v -> v.deepCopy()));
        return BackendServer.ok(data, "");
    }

    private JsonObject followGroup(Map<String, String> p) {
        JsonObject group = byId("groups", "id", p.get("gid"));
        if (p.get("member_id") == null || p.get("member_id").isEmpty()) return BackendServer.error(401, "请先登录");
        if (group == null) return BackendServer.error(404, "圈子不存在");
        if (!group.has("members")) group.add("members", new JsonArray());
        JsonArray members = group.getAsJsonArray("members");
        boolean left = members.remove(new com.google.gson.JsonPrimitive(p.get("member_id")));
        if (!left) members.add(p.get("member_id"));
        return BackendServer.ok(null, left ? "已退出" : "已加入");
    }

    private JsonObject count(String list, String key, String id, String field) {
        JsonObject item = byId(list, key, id);
        if (item == null) return BackendServer.error(404, "不存在");
        item.addProperty(field, (item.has(field) ? item.get(field).getAsInt() : 0) + 1);
        return BackendServer.ok(null, "");
    }

    // ---- politics ranking: accounts by answered questions

    private JsonArray ranking() {
        Map<String, int[]> counts = new HashMap<>();
        for (JsonElement e : array("politics")) {
            JsonObject q = e.getAsJsonObject();
            int[] c = counts.computeIfAbsent(str(q, "matrix_id"), k -> new int[2]);
            c[0]++;
            if (q.has("answer")) c[1]++;
        }
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        counts.forEach((id, c) -> {
            JsonObject row = new JsonObject();
            row.addProperty("matrix_name", str(byId("accounts", "matrix_id", id), "matrix_name"));
            row.addProperty("total_num", c[0]);
            row.addProperty("reply_num", c[1]);
            row.addProperty("score", String.format("%.1f", 100.0 * c[1] / c[0]));
            rows.add(row);
        });
        rows.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "score")), Double.parseDouble(str(a, "score"))));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    // ---- income

    /** an account's records of one kind in a month (create_time "yyyy-MM"), with its gold */
    private JsonObject records(Map<String, String> p, String kind) {
        JsonObject account = byId("accounts", "matrix_id", p.get("matrix_id"));
        if (account == null) return BackendServer.error(404, "账号不存在");
        String month = p.get("create_time");
        JsonObject data = new JsonObject();
        data.add("coin_number", account.get("coin_number"));
        data.add("list", page(array("income"), p, r -> str(r, "matrix_id").equals(p.get("matrix_id"))
                && str(r, "kind").equals(kind) && (month == null || month.isEmpty() || str(r, "create_time").startsWith(month)), r -> r.deepCopy()));
        return BackendServer.ok(data, "");
    }

    private JsonObject deleteStar(Map<String, String> p) {
        JsonArray stars = array("stars");
        for (int i = stars.size() - 1; i >= 0; i--) {
            JsonObject s = stars.get(i).getAsJsonObject();
            if (str(s, "information_id").equals(p.get("information_id")) && str(s, "member_id").equals(p.get("member_id"))) {
                stars.remove(i);
            }
        }
        return BackendServer.ok(null, "已取消收藏");
    }

    // ---- the phone code, encrypted both ways

    private JsonObject sendMsg(HttpExchange exchange) throws IOException {
        String time = exchange.getRequestHeaders().getFirst("tmtimestamp");
        String rand = exchange.getRequestHeaders().getFirst("tmrandomnum");
        if (time == null || rand == null || !md5(b64(md5(time) + rand) + rand).equals(exchange.getRequestHeaders().getFirst("tmencryptkey"))) {
            return BackendServer.error(403, "加密校验失败");
        }
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject request;
        try {
            request = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, body.get("tm_encrypt_data").getAsString(),
                    md5(b64(time) + md5(rand)), md5(b64(rand) + md5(time)))).getAsJsonObject();
        } catch (Exception e) {
            return BackendServer.error(400, "解密失败");
        }
        String mobile = str(request, "mobile");
        if (!mobile.matches("1\\d{10}")) return BackendServer.error(400, "手机号错误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (this) {
            object("sms").addProperty(mobile, code);
        }
        // the gateway's text, which reaches the user's phone
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("sms_code", code);
        JsonObject answer = BackendServer.ok(null, "验证码已发送");
        answer.addProperty("tmencrypt", "1");
        try {
            answer.addProperty("data", aes(Cipher.ENCRYPT_MODE, data.toString(), md5(b64(time) + md5(time)), md5(rand)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        return answer;
    }

    private static String aes(int mode, String text, String keyHex, String ivHex) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyHex.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(ivHex.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- time

    /** an SNTP server on a free UDP port of this machine, answering with this machine's clock */
    private static synchronized void startNtp() {
        if (ntpAddress != null) return;
        try {
            DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            ntpAddress = "127.0.0.1:" + socket.getLocalPort();
            Thread thread = new Thread(() -> {
                byte[] buffer = new byte[48];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        long now = System.currentTimeMillis();
                        long seconds = now / 1000 + 2208988800L;
                        long fraction = (now % 1000) * 0x100000000L / 1000;
                        // The reply sets only the first two header bytes and the transmit
                        // timestamp: seconds since 1900 at bytes 40 to 43, and the millisecond
                        // remainder scaled to 2^32 at bytes 44 to 47 (500 ms gives 0x80000000).
                        // The originate and receive timestamps stay zero, and nothing is read from
                        // the request. SNTP as RFC 4330 defines it has a server copy the request's
                        // transmit timestamp into the originate field and fill in the time the
                        // request was received.
                        byte[] answer = new byte[48];
                        answer[0] = 0x1c; // version 3, mode server
                        answer[1] = 1; // stratum
                        for (int i = 0; i < 4; i++) {
                            answer[40 + i] = (byte) (seconds >> (24 - 8 * i));
                            answer[44 + i] = (byte) (fraction >> (24 - 8 * i));
                        }
                        socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "matrix-ntp");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the screens of ui/activity

    private JsonObject user(String id) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject set(String list, String key, String id, String field, String value) {
        JsonObject item = byId(list, key, id);
        if (item == null) return BackendServer.error(404, "不存在");
        item.addProperty(field, value);
        return BackendServer.ok(null, "修改成功");
    }

    private boolean published(JsonObject content) {
        return str(content, "status").equals("2") && str(content, "state").equals("1");
    }

    /** the account's home: its header with the member's follow and ownership, counts, tabs and related accounts */
    private JsonObject intro(Map<String, String> p) {
        JsonObject a = byId("accounts", "matrix_id", p.get("matrix_id"));
        if (a == null) return BackendServer.error(404, "账号不存在");
        String member = p.get("member_id");
        JsonObject d = account(a, member);
        d.addProperty("member_identify", str(a, "owner").equals(member) ? 1 : 0);
        int published = 0;
        int likes = 0;
        for (JsonElement e : array("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "matrix_id").equals(str(a, "matrix_id")) && published(c)) {
                published++;
                likes += c.get("like_num").getAsInt();
            }
        }
        d.addProperty("publish_count", published);
        d.addProperty("like_num", likes);
        String owner = str(a, "owner");
        d.addProperty("focus_num", object("follows").has(owner) ? object("follows").getAsJsonArray(owner).size() : 0);
        if (!d.has("person_lists")) d.add("person_lists", array("personLists"));
        d.add("related", page(array("accounts"), Map.of("per_page", "10"), o -> o != a && str(o, "field_id").equals(str(a, "field_id")), o -> account(o, member)));
        return BackendServer.ok(d, "");
    }

    /** the members who follow the account */
    private JsonObject fans(Map<String, String> p) {
        JsonObject a = byId("accounts", "matrix_id", p.get("matrix_id"));
        if (a == null) return BackendServer.error(404, "账号不存在");
        JsonArray fans = new JsonArray();
        for (Map.Entry<String, JsonElement> e : object("follows").entrySet()) {
            if (e.getValue().getAsJsonArray().contains(a.get("matrix_id"))) {
                JsonObject fan = new JsonObject();
                fan.addProperty("member_id", e.getKey());
                fan.addProperty("member_nickname", str(user(e.getKey()), "name"));
                fan.addProperty("head_pic", str(user(e.getKey()), "portrait"));
                fans.add(fan);
            }
        }
        return BackendServer.ok(page(fans, p, f -> true, f -> f), "");
    }

    /** circles or topics, a page, each with its number of members */
    private JsonObject circles(String list, Map<String, String> p) {
        JsonObject page = pageOf(array(list), p, c -> true);
        for (JsonElement e : page.getAsJsonArray("data")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("num", c.has("members") ? c.remove("members").getAsJsonArray().size() : 0);
        }
        return BackendServer.ok(page, "");
    }

    /** the tags whose ids the comma list names */
    private JsonArray tags(String ids) {
        JsonArray out = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject tag = byId("tags", "id", id);
            if (tag != null) out.add(tag.deepCopy());
        }
        return out;
    }

    /** a new micro-post of the member (mic null) or the member's changes to one */
    private JsonObject saveMic(Map<String, String> p, JsonObject mic) {
        if (mic == null) {
            JsonObject author = user(p.get("member_id"));
            if (author == null) return BackendServer.error(401, "请先登录");
            JsonObject account = owned(p.get("member_id"));
            mic = new JsonObject();
            mic.addProperty("id", array("mics").size() + 1000);
            mic.addProperty("matrix_id", account == null ? 0 : account.get("matrix_id").getAsInt());
            mic.addProperty("member_name", str(author, "name"));
            mic.addProperty("head_pic", str(author, "portrait"));
            mic.addProperty("create_time", now());
            mic.addProperty("scan_num", 0);
            array("mics").add(mic);
        }
        mic.addProperty("content", p.get("content"));
        mic.addProperty("img", p.getOrDefault("img", ""));
        mic.addProperty("position", p.getOrDefault("position", ""));
        mic.addProperty("group_id", p.getOrDefault("gid", "0"));
        mic.addProperty("group_name", str(byId("groups", "id", p.get("gid")), "name"));
        mic.addProperty("topic_id", p.getOrDefault("tid", "0"));
        mic.addProperty("topic_name", str(byId("topics", "id", p.get("tid")), "name"));
        mic.add("tag_list", tags(p.get("tag_ids")));
        return BackendServer.ok(null, "发布成功");
    }

    /** a manuscript of the member's account, waiting for review */
    private JsonObject addContent(Map<String, String> p, String type) {
        JsonObject account = owned(p.get("member_id"));
        if (account == null) return BackendServer.error(403, "请先认证");
        JsonObject c = new JsonObject();
        c.addProperty("content_id", array("contents").size() + 1000);
        c.addProperty("type", Integer.parseInt(type));
        c.add("matrix_id", account.get("matrix_id"));
        c.add("matrix_name", account.get("matrix_name"));
        c.addProperty("status", 1);
        c.addProperty("state", 0);
        c.addProperty("create_time", now());
        c.addProperty("like_num", 0);
        array("contents").add(c);
        fill(c, p);
        return BackendServer.ok(null, "发布成功，等待审核");
    }

    private JsonObject updateContent(Map<String, String> p, String id) {
        JsonObject c = byId("contents", "content_id", id);
        if (c == null) return BackendServer.error(404, "稿件不存在");
        fill(c, p);
        c.addProperty("status", 1);
        return BackendServer.ok(null, "修改成功，等待审核");
    }

    /** the form's fields into the manuscript, under the names the lists read */
    private void fill(JsonObject c, Map<String, String> p) {
        p.forEach((k, v) -> {
            if (!k.equals("member_id") && !k.equals("id") && !k.equals("video_id")) c.addProperty(k, v);
        });
        if (p.containsKey("video_title")) c.addProperty("title", p.get("video_title"));
        if (p.containsKey("video_img")) c.addProperty("img", p.get("video_img"));
        if (p.containsKey("gid")) c.addProperty("group_id", p.get("gid"));
        if (p.containsKey("tid")) c.addProperty("topic_id", p.get("tid"));
        c.addProperty("thumbnail", str(c, "img"));
        c.add("tag_list", tags(p.get("tag_ids")));
    }

    /** a manuscript as its editor reads it: an article or atlas ("information") or a video */
    private JsonObject content(String id, String as) {
        JsonObject c = byId("contents", "content_id", id);
        if (c == null) return BackendServer.error(404, "稿件不存在");
        JsonObject view = c.deepCopy();
        view.add("information".equals(as) ? "id" : "video_id", c.get("content_id"));
        if (c.has("img_arr")) {
            JsonElement images = JsonParser.parseString(str(c, "img_arr"));
            JsonArray list = new JsonArray();
            if (images.isJsonArray()) list = images.getAsJsonArray();
            else list.add(images);
            view.add("img_arr", list);
        }
        view.addProperty("video_title", str(c, "title"));
        JsonObject topic = new JsonObject();
        topic.addProperty("tid", str(c, "topic_id").isEmpty() ? "0" : str(c, "topic_id"));
        topic.addProperty("name", str(byId("topics", "id", str(c, "topic_id")), "name"));
        view.add("topic", topic);
        JsonObject group = new JsonObject();
        group.addProperty("gid", str(c, "group_id").isEmpty() ? "0" : str(c, "group_id"));
        group.addProperty("name", str(byId("groups", "id", str(c, "group_id")), "name"));
        view.add("group", group);
        return BackendServer.ok(view, "");
    }

    /** the member's certification: 1 with an account, 2 while a request waits, 3 refused (with the note), else 0 */
    private JsonObject certification(Map<String, String> p) {
        JsonObject account = owned(p.get("member_id"));
        JsonObject request = byId("identities", "member_id", p.get("member_id"));
        JsonObject auth = new JsonObject();
        auth.addProperty("is_authorize", account != null ? 1 : request == null ? 0 : request.get("status").getAsInt());
        auth.addProperty("matrix_id", account == null ? 0 : account.get("matrix_id").getAsInt());
        auth.addProperty("notes", str(request, "notes"));
        auth.add("type_list", array("authTypes"));
        return BackendServer.ok(auth, "");
    }
}
