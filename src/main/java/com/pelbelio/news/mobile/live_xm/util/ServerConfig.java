/*
 * Holds app-wide server settings and builds the signed headers sent with network requests.
 * getHeader takes the current time in milliseconds and hashes AUTHORIZATION_KEY plus that time
 * with parseStrToMd5L32. It then appends the same time and the device UUID to the hash, and also
 * sends the time and UUID as separate headers. The theme color is read from Config once and cached
 * in a static field. The user and channel ids are read from the SDK on every call.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ServerConfig {
    /**
     * Read once when the class initializes, so a base URL changed in Config later is not seen
     * here.
     */
    public static final String VERSION_URL = Config.getInstance().getBaseUrl();


    public static boolean openFloatPlayer =  false;
    public static boolean openFullScreenPlayer =  false;

        public static final String AES_PASSWORD = "YOUR_AES_PASSWORD";


    /**
     * 请求头签名用的密钥
     */
    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    /**
     * Cache for getThemeColor, where 0 means not yet loaded.
     */
    private static int themeColor;

    /**
     * Returns null when no user is signed in. The context parameter is not used.
     */
    public static String getUserId(Context context) {
        User mUser = UserManager.getInstance().getUser();
        String strUserId = null;
        if (null != mUser) {
            strUserId = mUser.getId();
        }
        return strUserId;
    }

    public static int getThemeColor(Context context){
        // If Config itself returns 0, the value is fetched again on every call.
        if(themeColor==0){
            themeColor = Config.getInstance().getThemeColor();
        }
        return themeColor;
    }

    public static String getChannelId(Context context) {
        String mkey= null;
        try {
            mkey = Config.getInstance().getString("siteCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a missing or empty siteCode and a read that threw, so callers never get null.
        if(TextUtils.isEmpty(mkey)){
            mkey = "00000000000000000000000000000000";
        }
        return mkey;
    }

    /**
     * 获取网络请求header
     */
    public static HashMap<String, String> getHeader(Context context) {
        HashMap<String, String> map = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        String authKey = parseStrToMd5L32(ServerConfig.AUTHORIZATION_KEY + currentTime);
        String dtn = UUIDUtils.getDeviceUUID(context);
        // The header becomes the 32 hex characters of the hash, followed by the time digits,
        // followed by the device id.
        authKey = authKey + currentTime + dtn;
        map.put("authorization", authKey);
        map.put("time", String.valueOf(currentTime));
        map.put("guid", dtn);
        return map;
    }


    /**
     * 32位小写MD5
     */
    public static String parseStrToMd5L32(String str) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking maps the signed byte to 0..255. Values below 16 get a leading 0, so 0x0a
                // becomes "0a" and the result stays 32 characters long.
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

        // Stays null if MD5 is unavailable. In getHeader, string concatenation would then start
        // the header with "null".
        return reStr;
    }
}
