package com.caldavel.app.wxapi;

import com.ixnevex.android.easysocial.wechat.WXBaseEntryActivity;

/**
 * WeChat hands its answers (login, share) to this activity of the app's package.
 */
public class WXEntryActivity extends WXBaseEntryActivity {
}
