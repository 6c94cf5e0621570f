// Stand-in for the QQ Connect SDK's user-info call (see com.tencent.tauth.Tencent): the QQ servers
// can't be had, so the request answers with the listener's onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public static final int ERROR_NO_SERVER = -4;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_SERVER, "QQ服务不可用", token.getOpenId()));
    }
}
