/*
 * Holds global static settings for the media accounts: display switches and labels that other code
 * overwrites at run time, the base URL taken from Config, and helpers that read the signed-in user
 * and the theme color. getHeader signs a request with an MD5 of the key and the current time, and
 * also sends the time and a device id.
 */
package com.ixnevex.matrixnum.config;

import android.content.Context;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * The media accounts' server address and the display switches that the backend's settings
 * (MediaGetConfig, MediaChannelFragment) fill.
 */
public class ServerConfig {

    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    /** the app's base URL, read when the class is first used */
    public static final String VERSION_URL = Config.getInstance().getBaseUrl();

    public static String areaCode = "0"; // 区域代码
    public static String imageStyle = "";
    public static String matrixNumName = "矩阵号";
    public static int showStatistics = 1;
    public static int showScanNum = 1;
    public static int showRecommendNum = 1;
    public static int showShareIcon = 1;
    public static int showSendQuestion = 1;
    public static int recommendSecend = 0;
    public static int showSearchBox = 1;
    public static int showINVITE = 0;
    public static boolean bannerShow = true;
    public static boolean follow_show = true;
    public static boolean isShowClassType = true;
    public static float textViewLineSpance = 1.0f;

    /** the signed-in user's id, null when nobody is signed in */
    public static String getUserId(Context context) {
        User user = UserManager.getInstance().getUser();
        return user != null ? user.getId() : null;
    }

    public static String getUserMobile() {
        User user = UserManager.getInstance().getUser();
        // Unlike getUserId, this returns an empty string rather than null when nobody is signed
        // in.
        return user != null ? user.getMobile() : "";
    }

    public static int getThemeColor(Context context) {
        try {
            return Config.getInstance().getThemeColor();
        } catch (Exception e) {
            e.printStackTrace();
            // A fixed fallback color is returned when Config throws.
            return 0xFFE53935;
        }
    }

    /** the signed headers of the public search: authorization = md5(key + time) + time + device id */
    public static Map<String, String> getHeader(Context context) {
        long time = System.currentTimeMillis();
        String deviceUUID = UUIDUtils.getDeviceUUID(context);
        HashMap<String, String> header = new HashMap<>();
        // The three parts are joined with no separator: for time 1000 the value is 32 hex digits
        // of the digest, then "1000", then the device id. The time and guid headers carry those
        // last two values again.
        header.put("authorization", md5(AUTHORIZATION_KEY + time) + time + deviceUUID);
        header.put("time", String.valueOf(time));
        header.put("guid", deviceUUID);
        return header;
    }

    private static String md5(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            // getBytes uses the platform's default charset.
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes())) {
                // Masking gives 0–255, so each of the 16 digest bytes becomes two lowercase hex
                // digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // With no MD5 provider the digest part is empty, and authorization starts directly
            // with the time.
            return "";
        }
    }
}
