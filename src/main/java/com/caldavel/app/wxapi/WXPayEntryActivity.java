package com.caldavel.app.wxapi;

import com.ixnevex.android.easysocial.wechat.WXBaseEntryActivity;

/**
 * WeChat hands its pay answers to this activity of the app's package.
 */
public class WXPayEntryActivity extends WXBaseEntryActivity {
}
