/*
 * Drives messages between the JS side and a native page under Robolectric. Each test registers a
 * JS listener through the message method. The share tests then open the native page, tap its share
 * request and click a button of the bottom sheet that appears, and read the answers JS received
 * from JsSide. The page field carries the opened activity from the helper to the assertions.
 */
package com.bralabex.fendetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.MessageManager;
import com.bralabex.sdk.NativePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeMessageTest {
    private final JsSide js = new JsSide();
    /**
     * Set only by shareFromNativePage, so it stays null in tests that never open the native page.
     */
    private NativePageActivity page;

    /** JS listens for native messages, opens the native page, and the page asks for a share. */
    private CustomBottomSheetDialog shareFromNativePage() {
        js.call("ActionControllerModule", "message", new JSONObject().fluentPut("href", "pages/news/detail").fluentPut("label", "标签"));
        js.call("ActionControllerModule", "gotoNativePage");
        // The native page is the activity that JsSide.follow returns for js.page, kept so that
        // later asserts can check whether it finishes.
        page = JsSide.follow(js.page, NativePageActivity.class).get();
        JsSide.tap(page.getWindow().getDecorView(), "点击请求分享");
        // The tap on the share request shows the share sheet as the newest dialog, so the latest
        // dialog is taken as that sheet.
        return (CustomBottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void nativeToJsShareMessage() {
        CustomBottomSheetDialog sheet = shareFromNativePage();
        // content type 1: no Weibo
        assertEquals(View.GONE, sheet.findViewById(R.id.weibo_btn).getVisibility());
        sheet.findViewById(R.id.wechat_tl_btn).performClick();

        JSONObject message = js.last();
        assertEquals("weixin", message.getString("provider"));
        assertEquals("WXSceneTimeline", message.getString("scene"));
        assertEquals("标题", message.getString("title"));
        assertEquals(1, message.getIntValue("type"));
        assertEquals("pages/news/detail?id=123456", message.getString("href"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void listeningAgainAnswersEachMessageOnce() {
        // Listening twice must not double the answers: the single LOGIN message sent below has to
        // yield exactly one answer.
        js.call("ActionControllerModule", "message", new JSONObject());
        js.call("ActionControllerModule", "message", new JSONObject());
        MessageManager.getInstance().sendMessage(MessageManager.MessageType.LOGIN, new JSONObject().fluentPut("token", "token-1001"));

        assertEquals(1, js.answers.size());
        assertEquals("login", js.last().getString("type"));
    }

    @Test
    public void reportClosesTheNativePageThatAskedToShare() {
        // Clicking warming_btn on the sheet must finish the native page that asked for the share
        // and answer JS with a report provider.
        shareFromNativePage().findViewById(R.id.warming_btn).performClick();

        assertTrue(page.isFinishing());
        assertEquals("report", js.last().getString("provider"));
    }
}
