// Stand-in for the QQ Connect SDK's listener type (see Tencent.java).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
