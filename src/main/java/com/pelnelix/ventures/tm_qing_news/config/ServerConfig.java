/*
 * Holds app-wide mutable static settings (area code, playback flags, text spacing, title color)
 * and small helpers that read the SDK's Config and UserManager. getBottomConfig is the only method
 * shown that writes the spacing and color statics, so they keep their defaults until it has run
 * once. getHeader builds request headers from a key, the current millisecond time and the device
 * UUID, with parseStrToMd5L32 producing the hex digest it signs with.
 */
package com.pelnelix.ventures.tm_qing_news.config;

import android.content.Context;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ServerConfig {

    public static final String AES_PASSWORD = "YOUR_AES_PASSWORD"; // AES 加密密码.
    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    /**
     * Evaluated once, when the class is first initialized. The SDK Config must therefore be ready
     * before anything touches ServerConfig, and a base URL changed later is not seen here.
     */
    public static final String VERSION_URL = Config.getInstance().getBaseUrl();

    public static String areaCode = "0"; //  区域代码

    public static int showScanNum = 1;

    // 语音播放速度.
    public static boolean slowPlayerVoice = false; // 慢速播放.

    // 语音播放状态.
    public static boolean itemPlayerPlaying = false;

    /**
     * Defaults used until getBottomConfig copies server values over them, and then only when the
     * server line spacing passes its 1.0 check.
     */
    public static float textViewLineSpance = 1.0f;
    public static float textViewLetterSpace = 0.0f;
    public static String itemTitleTextColor = "#424242";

    public static String topAlias = "";
    public static String themeAlias = "";

    public static boolean parentFragmentIsChangeColor = false;

    /** 获取 UserId */
    public static String getUserId(Context mContext) {
        // Returns null when no user is signed in, while getUserMobile returns an empty string, so
        // callers must handle each case differently. The Context argument is not used.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            return user.getId();
        }
        return null;
    }

    public static String getUserMobile() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            return user.getMobile();
        }
        return "";
    }

    private static int themeColor;

    /** 获取 theme color */
    public static int getThemeColor(Context context) {
        // Zero also means "not loaded yet". A fetched color of 0 is therefore requested again on
        // every call, and a failed fetch leaves 0 so the next call retries.
        if (themeColor == 0){
            try {
                themeColor = Config.getInstance().getThemeColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColor;
    }

    public static BottomConfig getBottomConfig(Context context) {

        BottomConfig bottomConfig;
        try {
            bottomConfig = new BottomConfig();
            bottomConfig.plateId = Config.getInstance().getString("fcNewsPlateID");
            bottomConfig.isQingHai = Config.getInstance().getString("qinghai_state");
            bottomConfig.plateId2 = Config.getInstance().getString("fcNewsPlateID2");
            bottomConfig.plateId3 = Config.getInstance().getString("fcNewsPlateID3");
            bottomConfig.plateId4 = Config.getInstance().getString("fcNewsPlateID4");
            bottomConfig.fcNewsPlateAddress = Config.getInstance().getString("fcNewsPlateAddress");
            String itemTitleTextColor = Config.getInstance().getString("itemTitleTextColor");
            float textViewLineSpance = Config.getInstance().getFloat("textview_space");
            float textViewLetterSpace = Config.getInstance().getFloat("textview_letter_space");
            bottomConfig.textLineSpace = textViewLineSpance;
            bottomConfig.textViewLetterSpace = textViewLetterSpace;
            bottomConfig.itemTitleTextColor = itemTitleTextColor;
            // Both spacing values are copied only when line spacing is at least 1.0. For example,
            // 1.5 updates both statics, while 0.8 keeps the previous line and letter spacing, even
            // though letter spacing is not itself checked.
            if (textViewLineSpance >= 1.0f) {
                ServerConfig.textViewLineSpance = bottomConfig.textLineSpace;
                ServerConfig.textViewLetterSpace = bottomConfig.textViewLetterSpace;
            }
            ServerConfig.itemTitleTextColor = bottomConfig.itemTitleTextColor;
            return bottomConfig;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HashMap<String, String> getHeader(Context context) {
        long loadDate = System.currentTimeMillis();
        // With time T in milliseconds, this is the MD5 of the key followed by T's digits.
        // authorization is then that 32-character hex, T's digits and the device UUID joined
        // together, and T and the UUID are also sent as separate headers.
        String s = parseStrToMd5L32(AUTHORIZATION_KEY + loadDate);
        String deviceUUID = UUIDUtils.getDeviceUUID(context);
        String authorization = s + loadDate + deviceUUID;
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("authorization", authorization);
        header.put("time", String.valueOf(loadDate));
        header.put("guid", deviceUUID);
        return header;
    }

    public static String parseStrToMd5L32(String str) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null str throws here and is not
            // caught.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking turns a negative byte such as -1 into 255, giving "ff". Values under 16
                // get a leading zero, so 10 becomes "0a", and a non-null result is always 32
                // lowercase hex characters.
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }
}
