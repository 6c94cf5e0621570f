package com.pelbelio.news.mobile.live_xm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.DevkitBackend;

import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The live part's tests: the signed-in user of the backend's data file, a backend answer read
 * directly, and waiting for asynchronous answers (devkit's loop).
 */
public final class LiveBackend {

    public static User signIn(String id) {
        User user = new User();
        user.setId(id);
        user.setToken("token-" + id);
        user.setName(id.equals("1001") ? "张三" : "李四");
        UserManager.getInstance().saveUser(user);
        return user;
    }

    public static JsonObject get(String path) throws IOException {
        try (InputStream in = new URL(DevkitBackend.server() + "/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static JsonArray comments(int videoId, String pid) throws IOException {
        return get("fcmatrix/client/getVideoComments?video_id=" + videoId + "&pid=" + pid + "&per_page=99").getAsJsonArray("data");
    }

    /** the user's point total, read through the reading-points call (which adds its own 2 points first) */
    public static int points(String id) throws IOException {
        java.net.URLConnection connection = new URL(DevkitBackend.server() + "/operate/api/action/consume?action_code=read_info&content_id=1").openConnection();
        connection.setRequestProperty("access-key", "local-access-key");
        connection.setRequestProperty("token", "token-" + id);
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").get("point").getAsInt();
        }
    }

    /** the list's row at a position, laid out on a phone-sized screen */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** waits for a log line of the app */
    public static void awaitLog(String tag, String message) {
        await(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message)));
    }

    public static void await(BooleanSupplier condition) {
        DevkitBackend.await(condition);
    }
}
