// Part of the backend replacement (BackendServer): the endpoints of the news part, with its state
// under "news" in the data file: the channels (plates) with their types, the index blocks of a
// plate, the articles with their details, search, comments (list, replies, add, like, delete by their
// author or the article's media account), article likes, tags, areas, the weather, each user's
// e-wallet state and the services. Lists are paged and filtered here; what the app adds or removes
// changes later answers.
package com.caldavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class NewsRoutes {
    /** the articles a block shows, the first page of its plate */
    private static final int BLOCK_SIZE = 10;
    private final JsonObject news;
    private final JsonArray users;
    private final String self;
    private int nextCommentId = 1;

    private NewsRoutes(JsonObject data, String self) {
        this.self = self;
        news = data.has("news") ? data.getAsJsonObject("news") : new JsonObject();
        users = data.has("users") ? data.getAsJsonArray("users") : new JsonArray();
        for (String key : new String[] {"comments", "likes", "infoLikes"}) {
            if (!news.has(key)) news.add(key, new JsonArray());
        }
        for (JsonElement comment : news.getAsJsonArray("comments")) {
            nextCommentId = Math.max(nextCommentId, comment.getAsJsonObject().get("comment_id").getAsInt() + 1);
        }
    }

    static void register(HttpServer server, JsonObject data) {
        NewsRoutes routes = new NewsRoutes(data, "http://127.0.0.1:" + server.getAddress().getPort());
        Map<String, Function<Map<String, String>, JsonObject>> paths = new java.util.LinkedHashMap<>();
        paths.put("/fcinformation/Plate/v2plateList", routes::channels);
        paths.put("/fcinformation/Api/getIndexList", routes::indexBlocks);
        paths.put("/fcinformation/api/getIndexListV2", routes::indexBlocks);
        paths.put("/fcinformation/Information/informationListFront", routes::articles);
        paths.put("/fcpublic/search/information", routes::search);
        paths.put("/fcinformation/Information/informationInfoFront", routes::details);
        paths.put("/fcinformation/Themeinformation/informationInfo", routes::details);
        paths.put("/fcinformation/infoclass/classListFront", p -> BackendServer.ok(routes.list("tags"), ""));
        paths.put("/fcinformation/area/index", routes::areas);
        paths.put("/saas/api/getweather", routes::weather);
        paths.put("/addons/icbcpay/ewallet/status", routes::ewallet);
        paths.put("/fcfind/Service/serviceInfo", routes::service);
        paths.put("/fcinformation/Comment/commentList", p -> routes.comments(p, 1, false));
        paths.put("/fcinformation/Themecomment/commentList", p -> routes.comments(p, 2, false));
        paths.put("/fcinformation/Comment/commentDetail", p -> routes.comments(p, 1, true));
        paths.put("/fcinformation/Themecomment/commentDetail", p -> routes.comments(p, 2, true));
        paths.put("/fcinformation/Comment/addComment", p -> routes.addComment(p, 1));
        paths.put("/fcinformation/Themecomment/addComment", p -> routes.addComment(p, 2));
        paths.put("/fcmatrix/appinfo/deleteComment", routes::deleteComment);
        paths.put("/fcinformation/Comment/addLike", p -> routes.mark("likes", "comment_id", p, true));
        paths.put("/fcinformation/Comment/deleteLike", p -> routes.mark("likes", "comment_id", p, false));
        paths.put("/fcinformation/Themecomment/addLike", p -> routes.mark("likes", "comment_id", p, true));
        paths.put("/fcinformation/Themecomment/deleteLike", p -> routes.mark("likes", "comment_id", p, false));
        paths.put("/fcinformation/Informationlike/addLike", p -> routes.mark("infoLikes", "information_id", p, true));
        paths.put("/fcinformation/Informationlike/deleteLike", p -> routes.mark("infoLikes", "information_id", p, false));
        for (Map.Entry<String, Function<Map<String, String>, JsonObject>> path : paths.entrySet()) {
            HttpHandler handler = exchange -> {
                Map<String, String> params = params(exchange);
                // the signed-in user's token, which the app's client sends as a header
                String token = exchange.getRequestHeaders().getFirst("token");
                if (token != null) params.put("token", token);
                BackendServer.reply(exchange, routes.answer(path.getValue(), params));
            };
            server.createContext(path.getKey(), handler);
        }
    }

    /** "{server}" in the data file stands for this server's own address */
    private synchronized JsonObject answer(Function<Map<String, String>, JsonObject> route, Map<String, String> params) {
        return BackendServer.GSON.fromJson(BackendServer.GSON.toJson(route.apply(params)).replace("{server}", self), JsonObject.class);
    }

    /** the query and, for a form post, the body's fields */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendServer.query(exchange);
        return BackendServer.fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
    }

    private JsonArray list(String key) {
        return news.has(key) ? news.getAsJsonArray(key) : new JsonArray();
    }

    private static int number(Map<String, String> params, String key, int otherwise) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean is(JsonObject item, String key, String value) {
        return value != null && item.has(key) && item.get(key).getAsString().equals(value);
    }

    private JsonObject user(String id) {
        for (JsonElement user : users) {
            if (is(user.getAsJsonObject(), "id", id)) return user.getAsJsonObject();
        }
        return null;
    }

    /** the channels; with plate_id, the sub-channels of that plate */
    private JsonObject channels(Map<String, String> params) {
        JsonArray channels = list("channels");
        if (params.containsKey("plate_id")) {
            for (JsonElement channel : channels) {
                if (is(channel.getAsJsonObject(), "plate_id", params.get("plate_id"))) {
                    JsonElement sub = channel.getAsJsonObject().get("sub_category_list");
                    return BackendServer.ok(sub == null ? new JsonArray() : sub, "");
                }
            }
            return BackendServer.error(404, "栏目不存在");
        }
        return BackendServer.ok(channels, "");
    }

    /** the blocks of a plate's index page (at most pageSize), each with the first articles of its plate */
    private JsonObject indexBlocks(Map<String, String> params) {
        JsonArray blocks = new JsonArray();
        int limit = number(params, "pageSize", Integer.MAX_VALUE);
        for (JsonElement element : list("blocks")) {
            JsonObject block = element.getAsJsonObject();
            if (blocks.size() == limit || !is(block, "parent_plate_id", params.get("plate_id"))) continue;
            JsonObject copy = block.deepCopy();
            copy.add("information_list", filter(a -> is(a, "plate_id", block.get("plate_id").getAsString()), BLOCK_SIZE));
            blocks.add(copy);
        }
        return BackendServer.ok(blocks, "");
    }

    private JsonArray filter(Predicate<JsonObject> keep, int limit) {
        JsonArray found = new JsonArray();
        for (JsonElement article : list("articles")) {
            if (found.size() < limit && keep.test(article.getAsJsonObject())) {
                JsonObject row = article.getAsJsonObject().deepCopy();
                row.remove("details");
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject page(JsonArray all, int index, int size) {
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", all.size());
        page.addProperty("total_page", (all.size() + size - 1) / size);
        return page;
    }

    /** a plate's (plate_id) or a tag's (class_id) articles, a page at a time; key narrows the titles */
    private JsonObject articles(Map<String, String> params) {
        String key = params.get("key");
        JsonArray found = filter(a -> (params.containsKey("class_id") ? is(a, "class_id", params.get("class_id")) : is(a, "plate_id", params.get("plate_id")))
                && (key == null || key.isEmpty() || a.get("information_title").getAsString().contains(key)), Integer.MAX_VALUE);
        return BackendServer.ok(page(found, number(params, "index", 1), number(params, "page_size", 20)), "");
    }

    private JsonObject search(Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "");
        JsonArray found = filter(a -> !keyword.isEmpty() && a.get("information_title").getAsString().contains(keyword), Integer.MAX_VALUE);
        return BackendServer.ok(page(found, number(params, "page", 1), number(params, "per_page", 20)), "");
    }

    private JsonObject article(String id) {
        for (JsonElement article : list("articles")) {
            if (is(article.getAsJsonObject(), "information_id", id)) return article.getAsJsonObject();
        }
        return null;
    }

    /** an article's details, with its comment count and the member's like */
    private JsonObject details(Map<String, String> params) {
        JsonObject article = article(params.get("information_id"));
        if (article == null || !article.has("details")) return BackendServer.error(404, "内容不存在");
        JsonObject details = article.getAsJsonObject("details").deepCopy();
        details.addProperty("information_id", article.get("information_id").getAsInt());
        details.addProperty("information_title", article.get("information_title").getAsString());
        details.addProperty("comment_count", count(c -> is(c, "information_id", params.get("information_id")) && c.get("pid").getAsInt() == 0));
        details.addProperty("like_id", marked("infoLikes", "information_id", params.get("information_id"), params.get("member_id")) ? 1 : 0);
        details.addProperty("thumbs_up_num", count("infoLikes", "information_id", params.get("information_id")));
        return BackendServer.ok(details, "");
    }

    private int count(Predicate<JsonObject> keep) {
        int count = 0;
        for (JsonElement comment : list("comments")) {
            if (keep.test(comment.getAsJsonObject())) count++;
        }
        return count;
    }

    /** the comments of an article (type 1) or a theme (2), or the replies of a comment, with the member's likes */
    private JsonObject comments(Map<String, String> params, int type, boolean replies) {
        JsonArray found = new JsonArray();
        for (JsonElement element : list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            boolean match = replies ? is(comment, "pid", params.get("comment_id"))
                    : is(comment, "information_id", params.get("information_id")) && comment.get("pid").getAsInt() == 0 && comment.get("type").getAsInt() == type;
            if (!match) continue;
            JsonObject row = comment.deepCopy();
            String id = comment.get("comment_id").getAsString();
            row.addProperty("like_count", count("likes", "comment_id", id));
            row.addProperty("like_id", marked("likes", "comment_id", id, params.get("login_member_id")) ? 1 : 0);
            row.addProperty("child_count", count(c -> is(c, "pid", id)));
            found.add(row);
        }
        return BackendServer.ok(page(found, number(params, "index", 1), number(params, "page_size", 20)), "");
    }

    private JsonObject addComment(Map<String, String> params, int type) {
        JsonObject user = user(params.get("member_id"));
        if (user == null) return BackendServer.error(401, "请先登录");
        String content = params.getOrDefault("comment_content", "").trim();
        if (content.isEmpty()) return BackendServer.error(400, "评论内容不能为空");
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", nextCommentId++);
        comment.addProperty("information_id", number(params, "information_id", 0));
        comment.addProperty("type", type);
        comment.addProperty("pid", number(params, "pid", 0));
        comment.addProperty("member_id", user.get("id").getAsString());
        comment.addProperty("member_nickname", user.get("name").getAsString());
        comment.addProperty("comment_content", content);
        comment.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        comment.addProperty("status", 1);
        list("comments").add(comment);
        return BackendServer.ok(comment, "评论成功");
    }

    /** the token's user deletes a comment of theirs, or one on an article of their media account */
    private JsonObject deleteComment(Map<String, String> params) {
        JsonObject user = BackendServer.userByToken(users, params.get("token"));
        JsonArray comments = list("comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            if (is(comment, "comment_id", params.get("comment_id"))) {
                JsonObject article = article(comment.get("information_id").getAsString());
                JsonObject details = article == null || !article.has("details") ? new JsonObject() : article.getAsJsonObject("details");
                boolean owner = user != null && user.has("matrix_id") && is(details, "matrix_id", user.get("matrix_id").getAsString());
                if (user == null || !(is(comment, "member_id", user.get("id").getAsString()) || owner)) {
                    return BackendServer.error(403, "没有删除该评论的权限");
                }
                comments.remove(i);
                return BackendServer.ok(null, "删除成功");
            }
        }
        return BackendServer.error(404, "评论不存在");
    }

    private boolean marked(String set, String key, String id, String member) {
        for (JsonElement mark : list(set)) {
            if (is(mark.getAsJsonObject(), key, id) && is(mark.getAsJsonObject(), "member_id", member)) return true;
        }
        return false;
    }

    private int count(String set, String key, String id) {
        int count = 0;
        for (JsonElement mark : list(set)) {
            if (is(mark.getAsJsonObject(), key, id)) count++;
        }
        return count;
    }

    /** a member's like of a comment or an article, added or taken back */
    private JsonObject mark(String set, String key, Map<String, String> params, boolean add) {
        String member = params.get("member_id");
        if (user(member) == null) return BackendServer.error(401, "请先登录");
        String id = params.get(key);
        JsonArray marks = list(set);
        boolean had = marked(set, key, id, member);
        if (add && !had) {
            JsonObject mark = new JsonObject();
            mark.addProperty(key, id);
            mark.addProperty("member_id", member);
            marks.add(mark);
        } else if (!add) {
            for (int i = marks.size() - 1; i >= 0; i--) {
                if (is(marks.get(i).getAsJsonObject(), key, id) && is(marks.get(i).getAsJsonObject(), "member_id", member)) marks.remove(i);
            }
        }
        return BackendServer.ok(null, add ? (had ? "已经添加过了" : "操作成功") : (had ? "已取消" : "未添加过"));
    }

    /** the areas under pid, or those whose name holds the searched name */
    private JsonObject areas(Map<String, String> params) {
        JsonArray found = new JsonArray();
        for (JsonElement element : list("areas")) {
            JsonObject area = element.getAsJsonObject();
            boolean match = params.containsKey("name") ? area.get("name").getAsString().contains(params.get("name"))
                    : is(area, "pid", params.getOrDefault("pid", "0"));
            if (match) found.add(area);
        }
        return BackendServer.ok(found, "");
    }

    private JsonObject weather(Map<String, String> params) {
        JsonObject weathers = news.has("weather") ? news.getAsJsonObject("weather") : new JsonObject();
        JsonElement now = weathers.get(params.getOrDefault("area", ""));
        if (now == null) return BackendServer.error(404, "没有该地区的天气");
        JsonObject weather = new JsonObject();
        weather.add("now_weather", now);
        JsonObject data = new JsonObject();
        data.add("weather", weather);
        return BackendServer.ok(data, "");
    }

    /** the e-wallet state of the token's user (none: status 0) */
    private JsonObject ewallet(Map<String, String> params) {
        JsonObject user = BackendServer.userByToken(users, params.get("token"));
        if (user == null) return BackendServer.error(401, "请先登录");
        JsonObject wallets = news.has("ewallet") ? news.getAsJsonObject("ewallet") : new JsonObject();
        JsonElement wallet = wallets.get(user.get("id").getAsString());
        if (wallet != null) return BackendServer.ok(wallet, "");
        JsonObject none = new JsonObject();
        none.addProperty("status", 0);
        return BackendServer.ok(none, "");
    }

    private JsonObject service(Map<String, String> params) {
        for (JsonElement service : list("services")) {
            if (is(service.getAsJsonObject(), "service_id", params.get("service_id"))) return BackendServer.ok(service, "");
        }
        return BackendServer.error(404, "服务不存在");
    }
}
