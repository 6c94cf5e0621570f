// Stand-in for the QQ Connect SDK's session token (see com.tencent.tauth.Tencent).
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;
    private long expireTime;

    /**
     * The app id is dropped here, whereas the SDK's token keeps it (getAppId).
     */
    public QQToken(String appId) {
    }

    public void setAccessToken(String accessToken, long expireTime) {
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expireTime;
    }
}
