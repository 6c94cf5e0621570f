// Part of the backend replacement (BackendServer): the endpoints of the live / video / audio part
// (live_xm, its V2 live API on the SaaS domain, the live room's config, detail and forward count,
// tvlive2's stations, the statistics collector). State comes from the data file's "live" key and the users: lives with
// their channel and times (start_in/end_in: seconds from the server's start), the publishers who may go live,
// image-text posts with their authors, videos (related: the others of their plate; a media account's
// short videos and published video manuscripts are the "matrix" key's), audio albums, live comments, TV
// and radio stations (programmes by days ago), comments, reports, reservations with the SMS code the gateway sends,
// footprints, play counts and points change with the calls.
package com.caldavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Serves the live, video, comment, point and station endpoints from one in-memory JSON tree. The
 * constructor copies the data file's live object with this server's address filled in, and turns
 * each live's start_in/end_in offsets into fixed times. register maps every path to a handler, but
 * only when that object exists. Each request runs under a lock on the one routes object, so
 * handlers that add to or remove from the shared arrays never interleave, and each result goes out
 * through BackendServer.reply. Handlers read their input from the query, a form body or a JSON
 * body, and look items up with filter, find, liveById, video and user. Lists are paged from page
 * one, and the V2 paths first demand a non-empty domain header.
 */
final class LiveRoutes {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** the signing key of editPoint's Authorization header */
    private static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";
    private static final int LIVE_PAGE = 10;

    private final JsonObject data;
    private final JsonObject live;
    private final String self;

    private LiveRoutes(JsonObject data, String self) {
        this.data = data;
        // "{server}" in the data file stands for this server's own address
        this.live = BackendServer.GSON.fromJson(data.get("live").toString().replace("{server}", self), JsonObject.class);
        this.self = self;
        long now = System.currentTimeMillis();
        for (JsonElement element : live.getAsJsonArray("lives")) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty("start_time", format(now + item.get("start_in").getAsLong() * 1000));
            item.addProperty("end_time", format(now + item.get("end_in").getAsLong() * 1000));
        }
    }

    static void register(HttpServer server, JsonObject data) {
        if (!data.has("live")) {
            return;
        }
        LiveRoutes routes = new LiveRoutes(data, "http://127.0.0.1:" + server.getAddress().getPort());
        Map<String, Function<HttpExchange, JsonObject>> paths = new HashMap<>();
        paths.put("/videoa01/api/livenews", routes::liveList);
        paths.put("/live/v2/liveList", ex -> routes.v2(ex, routes::liveList));
        paths.put("/videoa01/api/getlivepermit", routes::permit);
        paths.put("/live/v2/getLivePermit", ex -> routes.v2(ex, routes::permit));
        paths.put("/videoa01/api/selflive", routes::selfLives);
        paths.put("/videoa01/api/getLiveImageTextList", routes::imageTexts);
        paths.put("/videoa01/api/sendImageText", routes::sendImageText);
        paths.put("/videoa01/Subscribe/subscribeCode", routes::subscribeCode);
        paths.put("/live/v2/subscribeCode", ex -> routes.v2(ex, routes::subscribeCode));
        paths.put("/videoa01/Subscribe/subscribeLive", routes::subscribeLive);
        paths.put("/live/v2/subscribeLive", ex -> routes.v2(ex, routes::subscribeLive));
        paths.put("/fcvideo/video/videoInfoFront", routes::videoDetail);
        paths.put("/fcvideo/Video/incNum", routes::incNum);
        paths.put("/fcvideo/Comment/commentList", ex -> routes.comments(ex, "0"));
        paths.put("/fcvideo/Comment/commentDetail", ex -> routes.comments(ex, null));
        paths.put("/fcmatrix/client/getVideoComments", ex -> routes.comments(ex, null));
        paths.put("/fcvideo/Comment/addComment", routes::addComment);
        paths.put("/fcmatrix/client/commentVideo", routes::addComment);
        paths.put("/fcmatrix/appvideo/deleteComment", routes::deleteComment);
        paths.put("/fcmatrix/appmatrix/getIdentityMatrix", routes::matrix);
        paths.put("/fcpublic/report/save", ex -> routes.record(ex, "reports", ""));
        paths.put("/fcpublic/Memberfootprint/addfootprint", ex -> routes.record(ex, "footprints", "足迹已记录"));
        paths.put("/fcpublic/Memberpoint/addPoint", routes::addPoint);
        paths.put("/fcpublic/memberpoint/editPoint", routes::editPoint);
        paths.put("/elive/AppConfig/getConf", routes::eliveConfig);
        paths.put("/live/addForward", routes::addForward);
        paths.put("/system/Login/Loginn", routes::collect);
        paths.put("/fcvideo/Video/videoList", routes::plateVideos);
        paths.put("/fcmatrix/client/getShortVideoItems", routes::shortVideos);
        paths.put("/fcvideo/Theme/themeInfoFront", routes::album);
        paths.put("/fcvideo/Theme_video/listsFront", routes::albumVideos);
        paths.put("/videoa01/Api/livenewsdetail", routes::liveDetail);
        paths.put("/videoa01/Api/getAllLiveComments", routes::liveComments);
        paths.put("/videoa01/Api/addLiveComment", routes::addLiveComment);
        paths.put("/videoa01/api/imageTextList", routes::channelImageTexts);
        paths.put("/videoa01/api/delImageText", routes::deleteImageText);
        paths.put("/tvradio/api/stationList", routes::stations);
        paths.put("/live/detail", routes::liveRoom);
        for (Map.Entry<String, Function<HttpExchange, JsonObject>> path : paths.entrySet()) {
            HttpHandler handler = exchange -> {
                JsonObject body;
                synchronized (routes) {
                    body = path.getValue().apply(exchange);
                }
                BackendServer.reply(exchange, body);
            };
            server.createContext(path.getKey(), handler);
        }
    }

    /** the V2 API answers only requests that name the site in the "domain" header */
    private JsonObject v2(HttpExchange exchange, Function<HttpExchange, JsonObject> route) {
        String domain = exchange.getRequestHeaders().getFirst("domain");
        return domain == null || domain.isEmpty() ? BackendServer.error(400, "缺少domain") : route.apply(exchange);
    }

    /** a page of the channel's lives, V2 also filtered by plate; the state and the countdown from the times */
    private JsonObject liveList(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        String plate = query.get("plate_id");
        JsonArray all = new JsonArray();
        for (JsonElement element : filter("lives", "channel_id", query.get("channel_id"))) {
            JsonObject item = element.getAsJsonObject();
            if (plate == null || plate.equals("0") || plate.equals(item.get("plate_id").getAsString())) {
                all.add(withState(item));
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * LIVE_PAGE; i < Math.min(all.size(), page * LIVE_PAGE); i++) {
            result.add(all.get(i));
        }
        return BackendServer.ok(result, "");
    }

    private JsonObject withState(JsonObject item) {
        JsonObject copy = item.deepCopy();
        long now = System.currentTimeMillis();
        long start = parse(item.get("start_time").getAsString());
        long end = parse(item.get("end_time").getAsString());
        copy.addProperty("live_status", now < start ? 0 : now < end ? 1 : 2);
        copy.addProperty("countdown", Math.max(0, start - now));
        copy.addProperty("share_url", self + "/live/" + item.get("id").getAsInt() + ".html");
        return copy;
    }

    private JsonObject permit(HttpExchange exchange) {
        String user = BackendServer.query(exchange).get("user_id");
        JsonObject answer = BackendServer.ok(null, "");
        answer.addProperty("ret", user != null && live.getAsJsonArray("publishers").contains(new JsonPrimitive(user)));
        return answer;
    }

    /** the lives of a publisher, with their push addresses */
    private JsonObject selfLives(HttpExchange exchange) {
        String user = BackendServer.query(exchange).get("user_id");
        JsonArray result = new JsonArray();
        for (JsonElement element : live.getAsJsonArray("lives")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("publisher").getAsString().equals(user)) {
                JsonObject history = withState(item);
                history.addProperty("status", history.get("live_status").getAsInt());
                history.add("attachment", item.getAsJsonArray("attchments").get(0));
                history.addProperty("push_url", "rtmp://127.0.0.1/live/" + item.get("id").getAsInt());
                result.add(history);
            }
        }
        return BackendServer.ok(result, "");
    }

    private JsonObject imageTexts(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        int size = Integer.parseInt(query.getOrDefault("page_size", "10"));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        JsonArray posts = live.getAsJsonArray("imageTexts");
        // newest first
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).getAsJsonObject().get("live_id").getAsString().equals(query.get("news_id"))) {
                list.add(posts.get(i));
            }
        }
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            pageList.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", pageList);
        return BackendServer.ok(result, "");
    }

    /** a post of a live by its publisher, in the live's channel */
    private JsonObject sendImageText(HttpExchange exchange) {
        JsonObject post = body(exchange);
        JsonObject item = post.has("live_id") ? liveById(post.get("live_id").getAsInt()) : null;
        if (item == null) {
            return BackendServer.error(404, "直播不存在");
        }
        if (!post.has("member_id") || !item.get("publisher").getAsString().equals(post.get("member_id").getAsString())) {
            return BackendServer.error(403, "只有直播的发布者可以发布图文");
        }
        post.add("channel_id", item.get("channel_id"));
        post.addProperty("create_time", format(System.currentTimeMillis()));
        int id = 0;
        for (JsonElement other : live.getAsJsonArray("imageTexts")) {
            id = Math.max(id, other.getAsJsonObject().get("id").getAsInt());
        }
        post.addProperty("id", id + 1);
        live.getAsJsonArray("imageTexts").add(post);
        return BackendServer.ok(null, "发布成功");
    }

    /** the SMS gateway sends the code of the data file; the reservation waits for it */
    private JsonObject subscribeCode(HttpExchange exchange) {
        JsonObject request = body(exchange);
        if (liveById(request.get("live_id").getAsInt()) == null) {
            return BackendServer.error(404, "直播不存在");
        }
        request.addProperty("code", live.getAsJsonObject("sms").get("code").getAsString());
        System.out.println("SMS to " + request.get("phone").getAsString() + ": 验证码 " + request.get("code").getAsString());
        request.addProperty("confirmed", false);
        live.getAsJsonArray("reservations").add(request);
        JsonObject answer = BackendServer.ok(null, "");
        answer.addProperty("msg", "验证码已发送");
        return answer;
    }

    private JsonObject subscribeLive(HttpExchange exchange) {
        JsonObject request = body(exchange);
        for (JsonElement element : live.getAsJsonArray("reservations")) {
            JsonObject reservation = element.getAsJsonObject();
            if (reservation.get("phone").equals(request.get("phone")) && reservation.get("live_id").equals(request.get("live_id"))
                    && reservation.get("code").equals(request.get("code"))) {
                reservation.addProperty("confirmed", true);
                JsonObject answer = BackendServer.ok(null, "");
                answer.addProperty("msg", "预约成功");
                return answer;
            }
        }
        return BackendServer.error(400, "验证码错误");
    }

    /** a video with its related videos: the others of its plate */
    private JsonObject videoDetail(HttpExchange exchange) {
        JsonObject video = video(BackendServer.query(exchange).get("video_id"));
        if (video == null) {
            return BackendServer.error(404, "视频不存在");
        }
        JsonObject detail = video.deepCopy();
        JsonArray about = new JsonArray();
        for (JsonElement other : filter("videos", "plate_id", video.has("plate_id") ? video.get("plate_id").getAsString() : null)) {
            if (other != video) {
                about.add(other);
            }
        }
        detail.add("about_list", about);
        return BackendServer.ok(detail, "");
    }

    /** a plate's videos, paged by index */
    private JsonObject plateVideos(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        return page(videos("plate_id", query.get("plate_id")), query.get("index"), query.get("page_size"));
    }

    /**
     * a media account's short videos (all of them for account 0), from the one store of short videos,
     * the media accounts' ("matrix"), as videos of this part
     */
    private JsonObject shortVideos(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        JsonArray videos = new JsonArray();
        for (JsonElement element : matrix("shortVideos")) {
            JsonObject shortVideo = element.getAsJsonObject();
            if (query.get("id") == null || query.get("id").equals("0") || shortVideo.get("matrix_id").getAsString().equals(query.get("id"))) {
                videos.add(asVideo(shortVideo, "id", "video_src"));
            }
        }
        return page(videos, query.get("page"), query.get("per_page"));
    }

    /** a list of the media accounts' state ("matrix"), empty without one */
    private JsonArray matrix(String key) {
        JsonObject matrix = data.getAsJsonObject("matrix");
        return matrix == null || !matrix.has(key) ? new JsonArray() : matrix.getAsJsonArray(key);
    }

    /** a media account's item as a video of this part: its id and source under the given names, title, picture, account */
    private static JsonObject asVideo(JsonObject item, String id, String src) {
        JsonObject video = new JsonObject();
        video.add("video_id", item.get(id));
        video.add("video_title", item.get("title"));
        video.add("video_img", item.get("img"));
        video.add("video_src", item.get(src));
        video.add("matrix_id", item.get("matrix_id"));
        return video;
    }

    private JsonArray videos(String key, String value) {
        return value == null || value.equals("0") ? live.getAsJsonArray("videos") : filter("videos", key, value);
    }

    private JsonObject album(HttpExchange exchange) {
        JsonObject album = find("albums", "theme_id", BackendServer.query(exchange).get("theme_id"));
        return album == null ? BackendServer.error(404, "专辑不存在") : BackendServer.ok(album, "");
    }

    /** a page of an album's episodes, with the album's number of them */
    private JsonObject albumVideos(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        JsonObject album = find("albums", "theme_id", query.get("theme_id"));
        if (album == null) {
            return BackendServer.error(404, "专辑不存在");
        }
        JsonArray videos = new JsonArray();
        for (JsonElement id : album.getAsJsonArray("videos")) {
            videos.add(video(id.getAsString()));
        }
        return page(videos, query.get("page"), query.get("limt"));
    }

    /** the live itself (no envelope), its state from its times */
    private JsonObject liveDetail(HttpExchange exchange) {
        JsonObject item = liveById(Integer.parseInt(BackendServer.query(exchange).get("news_id")));
        return item == null ? BackendServer.error(404, "直播不存在") : withState(item);
    }

    private JsonObject liveComments(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        return page(filter("liveComments", "live_id", query.get("news_id")), query.get("page"), query.get("page_size"));
    }

    /** a comment on a live by a user: shown with the name and avatar it is sent with */
    private JsonObject addLiveComment(HttpExchange exchange) {
        Map<String, String> form = form(exchange);
        String id = form.get("news_id");
        if (user(form.get("member_id")) == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (id == null || liveById(Integer.parseInt(id)) == null || form.get("content") == null || form.get("content").isEmpty()) {
            return BackendServer.error(400, "评论失败");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("live_id", Integer.parseInt(id));
        comment.addProperty("content", form.get("content"));
        comment.addProperty("username", form.get("username"));
        comment.addProperty("avatar", form.get("avatar"));
        live.getAsJsonArray("liveComments").add(comment);
        return BackendServer.ok(comment, "评论成功");
    }

    /** a page of the channel's image-text posts, newest first (those of one live for a non-zero it_id) */
    private JsonObject channelImageTexts(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        String liveId = query.get("it_id");
        JsonArray posts = new JsonArray();
        JsonArray channel = filter("imageTexts", "channel_id", query.get("channel_id"));
        for (int i = channel.size() - 1; i >= 0; i--) {
            JsonElement post = channel.get(i);
            if (liveId == null || liveId.equals("0") || post.getAsJsonObject().get("live_id").getAsString().equals(liveId)) {
                posts.add(post);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", page(posts, query.get("page"), String.valueOf(LIVE_PAGE)).get("data"));
        return BackendServer.ok(result, "");
    }

    /** by its author only */
    private JsonObject deleteImageText(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        JsonObject post = find("imageTexts", "id", query.get("id"));
        if (post == null) {
            return BackendServer.error(404, "图文不存在");
        }
        if (!post.get("member_id").getAsString().equals(query.get("login_member_id"))) {
            return BackendServer.error(403, "没有删除该图文的权限");
        }
        live.getAsJsonArray("imageTexts").remove(post);
        return BackendServer.ok(null, "删除成功");
    }

    /** the TV or radio stations of a category, their programmes (by days ago) under the dates */
    private JsonObject stations(HttpExchange exchange) {
        Map<String, String> query = BackendServer.query(exchange);
        JsonArray list = new JsonArray();
        for (JsonElement element : filter("stations", "type", query.get("type"))) {
            JsonObject station = element.getAsJsonObject().deepCopy();
            if (station.get("other_class_id").getAsString().equals(query.get("other_class_id"))) {
                JsonObject programs = new JsonObject();
                for (Map.Entry<String, JsonElement> day : station.getAsJsonObject("programs").entrySet()) {
                    programs.add(format(System.currentTimeMillis() - Long.parseLong(day.getKey()) * 24 * 3600 * 1000).substring(0, 10), day.getValue());
                }
                station.add("programs", programs);
                list.add(station);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return BackendServer.ok(result, "");
    }

    /** a live room of the SaaS live service */
    private JsonObject liveRoom(HttpExchange exchange) {
        JsonObject room = find("saasLives", "id", BackendServer.query(exchange).get("live_id"));
        return room == null ? BackendServer.error(404, "直播不存在") : BackendServer.ok(room, "");
    }

    /** the items of the array whose key has the value (as text) */
    private JsonArray filter(String array, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : live.getAsJsonArray(array)) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    private JsonObject find(String array, String key, String value) {
        JsonArray found = filter(array, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** the page (from 1) of the list, in the list envelope with the list's size as "total" */
    private static JsonObject page(JsonArray list, String page, String size) {
        int count = Integer.parseInt(size);
        int from = (Math.max(1, page == null ? 1 : Integer.parseInt(page)) - 1) * count;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + count); i++) {
            items.add(list.get(i));
        }
        JsonObject body = BackendServer.ok(items, "");
        body.addProperty("total", list.size());
        return body;
    }

    /** adds one to a video's counter ("scan_num", "forward_num" ...) */
    private JsonObject incNum(HttpExchange exchange) {
        Map<String, String> form = form(exchange);
        JsonObject video = video(form.get("video_id"));
        String words = form.get("words");
        if (video == null || words == null || !words.endsWith("_num")) {
            return BackendServer.error(400, "参数错误");
        }
        video.addProperty(words, (video.has(words) ? video.get(words).getAsInt() : 0) + 1);
        return BackendServer.ok(null, "");
    }

    /** comments of a video under a parent ("0": first level), paged by index/page or page/per_page */
    private JsonObject comments(HttpExchange exchange, String parent) {
        Map<String, String> query = BackendServer.query(exchange);
        String pid = parent != null ? parent : query.getOrDefault("comment_id", query.get("pid"));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("index", query.getOrDefault("page", "1"))));
        int size = Integer.parseInt(query.getOrDefault("page_size", query.getOrDefault("per_page", "10")));
        JsonArray matching = new JsonArray();
        for (JsonElement element : live.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (comment.get("video_id").getAsString().equals(query.get("video_id")) && comment.get("pid").getAsString().equals(pid)) {
                JsonObject copy = comment.deepCopy();
                copy.addProperty("reply_num", replies(comment.get("comment_id").getAsString()));
                matching.add(copy);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), (long) page * size); i++) {
            list.add(matching.get(i));
        }
        if (exchange.getRequestURI().getPath().startsWith("/fcmatrix")) {
            return BackendServer.ok(list, "");
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return BackendServer.ok(result, "");
    }

    private int replies(String commentId) {
        int count = 0;
        for (JsonElement element : live.getAsJsonArray("comments")) {
            if (element.getAsJsonObject().get("pid").getAsString().equals(commentId)) {
                count++;
            }
        }
        return count;
    }

    /** addComment (video_id, pid, comment_content) and commentVideo (id, pid, content) */
    private JsonObject addComment(HttpExchange exchange) {
        Map<String, String> form = form(exchange);
        JsonObject user = user(form.get("member_id"));
        JsonObject video = video(form.getOrDefault("video_id", form.get("id")));
        String content = form.getOrDefault("comment_content", form.get("content"));
        if (user == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (video == null || content == null || content.isEmpty()) {
            return BackendServer.error(400, "评论失败");
        }
        int id = live.get("nextCommentId").getAsInt();
        live.addProperty("nextCommentId", id + 1);
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", id);
        comment.add("video_id", video.get("video_id"));
        comment.addProperty("pid", form.get("pid") == null ? "0" : form.get("pid"));
        comment.add("id", user.get("id"));
        comment.add("member_nickname", user.get("name"));
        comment.addProperty("comment_content", content);
        comment.addProperty("create_time", format(System.currentTimeMillis()));
        live.getAsJsonArray("comments").add(comment);
        video.addProperty("comment_count", video.get("comment_count").getAsInt() + 1);
        return BackendServer.ok(comment, "评论成功");
    }

    /** by its author, or by the owner of the video's media account; its replies go with it */
    private JsonObject deleteComment(HttpExchange exchange) {
        JsonObject user = userByToken(exchange);
        String id = BackendServer.query(exchange).get("comment_id");
        JsonArray comments = live.getAsJsonArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            if (comment.get("comment_id").getAsString().equals(id)) {
                JsonObject video = video(comment.get("video_id").getAsString());
                boolean owner = user != null && user.has("matrix_id") && video.get("matrix_id").equals(user.get("matrix_id"));
                if (user == null || !(user.get("id").equals(comment.get("id")) || owner)) {
                    return BackendServer.error(403, "没有删除该评论的权限");
                }
                comments.remove(i);
                for (int j = comments.size() - 1; j >= 0; j--) {
                    if (comments.get(j).getAsJsonObject().get("pid").getAsString().equals(id)) {
                        comments.remove(j);
                    }
                }
                video.addProperty("comment_count", Math.max(0, video.get("comment_count").getAsInt() - 1));
                return BackendServer.ok(null, "");
            }
        }
        return BackendServer.error(404, "评论不存在");
    }

    private JsonObject matrix(HttpExchange exchange) {
        JsonObject user = user(BackendServer.query(exchange).get("member_id"));
        if (user == null || !user.has("matrix_id")) {
            return BackendServer.error(404, "没有媒体号");
        }
        JsonObject result = new JsonObject();
        result.add("matrix_id", user.get("matrix_id"));
        return BackendServer.ok(result, "");
    }

    /** reports and footprints: the form as it came, with the time */
    private JsonObject record(HttpExchange exchange, String key, String showMsg) {
        JsonObject entry = BackendServer.GSON.toJsonTree(form(exchange)).getAsJsonObject();
        entry.addProperty("time", format(System.currentTimeMillis()));
        live.getAsJsonArray(key).add(entry);
        return BackendServer.ok(null, showMsg);
    }

    private JsonObject addPoint(HttpExchange exchange) {
        Map<String, String> form = form(exchange);
        JsonObject user = user(form.get("member_id"));
        return user == null ? BackendServer.error(401, "请先登录") : points(user, form.get("type"));
    }

    /** the Authorization header is md5(Time + key + user id) of the signed-in user */
    private JsonObject editPoint(HttpExchange exchange) {
        JsonObject user = userByToken(exchange);
        String time = exchange.getRequestHeaders().getFirst("Time");
        if (user == null || time == null
                || !md5(time + AUTHORIZATION_KEY + user.get("id").getAsString()).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return BackendServer.error(401, "签名错误");
        }
        return points(user, form(exchange).get("type"));
    }

    /** adds the points of an action type (live.pointTypes) to the user's total */
    private JsonObject points(JsonObject user, String type) {
        JsonElement points = live.getAsJsonObject("pointTypes").get(String.valueOf(type));
        if (points == null) {
            return BackendServer.error(400, "未知的积分类型");
        }
        int total = user.get("point").getAsInt() + points.getAsInt();
        user.addProperty("point", total);
        JsonObject result = new JsonObject();
        result.addProperty("point", total);
        return BackendServer.ok(result, "积分+" + points.getAsInt());
    }

    private JsonObject eliveConfig(HttpExchange exchange) {
        if (!live.getAsJsonObject("elive").get("config_id").getAsString().equals(BackendServer.query(exchange).get("config_id"))) {
            return BackendServer.error(404, "配置不存在");
        }
        JsonObject result = new JsonObject();
        result.add("config", live.get("elive"));
        return BackendServer.ok(result, "");
    }

    private JsonObject addForward(HttpExchange exchange) {
        JsonObject elive = live.getAsJsonObject("elive");
        if (!elive.get("access_key").getAsString().equals(exchange.getRequestHeaders().getFirst("access-key"))) {
            return BackendServer.error(403, "access-key无效");
        }
        String id = form(exchange).get("live_id");
        JsonObject item = id == null ? null : liveById(Integer.parseInt(id));
        if (item == null) {
            return BackendServer.error(404, "直播不存在");
        }
        item.addProperty("forward_count", (item.has("forward_count") ? item.get("forward_count").getAsInt() : 0) + 1);
        return BackendServer.ok(null, "");
    }

    /** the statistics collector keeps each report it is sent; a GET reads them back */
    private JsonObject collect(HttpExchange exchange) {
        JsonArray collected = live.getAsJsonArray("collected");
        if (exchange.getRequestMethod().equals("POST")) {
            collected.add(BackendServer.GSON.toJsonTree(form(exchange)));
        }
        return BackendServer.ok(collected, "");
    }

    private JsonObject liveById(int id) {
        for (JsonElement element : live.getAsJsonArray("lives")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** a video of this part, else a published video manuscript of the media accounts' (type 4), as one of this part */
    private JsonObject video(String id) {
        for (JsonElement element : live.getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("video_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        for (JsonElement element : matrix("contents")) {
            JsonObject content = element.getAsJsonObject();
            if (content.get("content_id").getAsString().equals(id) && content.get("type").getAsInt() == 4
                    && content.get("status").getAsInt() == 2 && content.get("state").getAsInt() == 1) {
                return asVideo(content, "content_id", "url");
            }
        }
        return null;
    }

    private JsonObject user(String id) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByToken(HttpExchange exchange) {
        return BackendServer.userByToken(data.getAsJsonArray("users"), exchange.getRequestHeaders().getFirst("token"));
    }

    private static JsonObject body(HttpExchange exchange) {
        return BackendServer.GSON.fromJson(read(exchange), JsonObject.class);
    }

    private static Map<String, String> form(HttpExchange exchange) {
        return BackendServer.fields(read(exchange), new HashMap<>());
    }

    private static String read(HttpExchange exchange) {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat(TIME, Locale.CHINESE).format(new Date(millis));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINESE).parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
