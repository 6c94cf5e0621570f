// Stand-in for the QQ Connect SDK's constants (see com.tencent.tauth.Tencent).
package com.tencent.connect.common;

public class Constants {
    public static final String KEY_SCOPE = "scope";
}
