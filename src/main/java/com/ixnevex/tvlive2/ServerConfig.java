/*
 * Static app-wide settings: request credentials, the cached theme color and the current user's id,
 * read from the Config and UserManager singletons.
 */
package com.ixnevex.tvlive2;

import android.content.Context;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.tvlive2.utils.UITools;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

import java.util.HashMap;

public class ServerConfig {

    private static int themeColor;
    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";
    public static final String AES_PASSWORD = "YOUR_AES_PASSWORD";
    /**
     * Read from Config once, when this class is first loaded, so later changes to the base URL are
     * not seen here.
     */
    public static final String VERSION_URL = Config.getInstance().getBaseUrl();
    public static boolean tvPlayerIsPlaying = false;
    public static int recentDays = 7;


    /**
     * The context argument is not used. Returns null when UserManager holds no user.
     */
    public static String getUserId(Context activity){
        User user = UserManager.getInstance().getUser();
        if (user!= null)return user.getId();
        return null;
    }

    public static int getThemeColor(){
    	// A value of 0 doubles as "not yet loaded", so a configured color of 0 is fetched from
    	// Config on every call.
    	if (themeColor==0)
    		themeColor = Config.getInstance().getThemeColor();
        return themeColor;
    }

    public static HashMap<String, String> getHeader(Context mContext) {
        String accessKey = getAccessKey(mContext);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", accessKey);
        return headerMap;
    }

    public static String getAccessKey(Context mContext) {
        long time =System.currentTimeMillis();
        // The token is hash(AUTHORIZATION_KEY + time) + "_" + time + "_" + device UUID. With time
        // 1000 it reads "<hash of key1000>_1000_<uuid>". Because it includes the current
        // millisecond, each getHeader call builds a fresh value.
        String token = UITools.parseStrToMd5L32(ServerConfig.AUTHORIZATION_KEY + time) + "_" + time + "_" + UUIDUtils.getDeviceUUID(mContext);
        return token;
    }
}
