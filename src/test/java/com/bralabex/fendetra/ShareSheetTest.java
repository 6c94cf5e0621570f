/*
 * Exercises the bottom share sheet that ActionControllerModule's share call opens with a label and
 * a QR code address. Each platform button is expected to dismiss the sheet and report one message
 * naming its provider and, for WeChat targets, a scene. The poster path asks for storage, then
 * builds a picture from the page screenshot plus a strip, and sends its file path with the next
 * share. A refusal warns and leads to app settings. filter is checked on its own.
 */
package com.bralabex.fendetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareSheetTest {
    private final JsSide js = new JsSide();

    /**
     * Opens a fresh sheet through JS each time, because every button tap dismisses the one before.
     */
    private CustomBottomSheetDialog share() {
        js.call("ActionControllerModule", "share", new JSONObject().fluentPut("label", "海报标签").fluentPut("qrcodeUrl", "https://news.example/a"));
        CustomBottomSheetDialog sheet = (CustomBottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void shareSheet() {
        // Each row holds a button id, the expected provider and the expected scene. A null scene
        // marks a non-WeChat target: its message has no scene key, so getString returns null.
        Object[][] buttons = {
                {R.id.wechat_btn, "weixin", "WXSceneSession"}, {R.id.wechat_tl_btn, "weixin", "WXSceneTimeline"},
                {R.id.collect_btn, "weixin", "WXSceneFavorite"}, {R.id.weibo_btn, "sinaweibo", null},
                {R.id.qq_btn, "qq", null}, {R.id.warming_btn, "report", null}, {R.id.feedback_btn, "feedBack", null}};
        for (Object[] button : buttons) {
            CustomBottomSheetDialog sheet = share();
            sheet.findViewById((Integer) button[0]).performClick();

            assertFalse(sheet.isShowing());
            assertEquals(button[1], js.last().getString("provider"));
            assertEquals(button[2], js.last().getString("scene"));
            // No poster was made, so no file path goes with a plain share.
            assertFalse(js.last().containsKey("filePath"));
        }
        CustomBottomSheetDialog sheet = share();
        sheet.findViewById(R.id.close_btn).performClick();
        assertFalse(sheet.isShowing());
        // Seven buttons sent one message each, and the close button must add none.
        assertEquals(buttons.length, js.answers.size());
    }

    @Test
    public void posterIsMadeOnceStorageIsGrantedAndItsPathGoesWithTheShare() throws IOException {
        CustomBottomSheetDialog sheet = share();
        sheet.findViewById(R.id.poster_btn).performClick();
        // First use: the sheet asks the platform, the host hands the answer on to the module.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(js.page).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(js.page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric records the permission request but does not answer it. The test therefore
        // grants the permission and delivers the result to the page by hand, using the request
        // code the sheet used.
        js.page.onRequestPermissionsResult(shadowOf(js.page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(sheet.isShowing());
        assertEquals(View.GONE, sheet.findViewById(R.id.poster_btn).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.screenshotImageView).getVisibility());
        sheet.findViewById(R.id.wechat_btn).performClick();
        // The share now carries the path of the poster written to storage, and that file decodes
        // as an image.
        byte[] poster = Files.readAllBytes(Paths.get(js.last().getString("filePath")));
        Bitmap png = BitmapFactory.decodeByteArray(poster, 0, poster.length);
        // the screenshot of the page, with the strip of logo, label and QR code below it
        View decor = js.page.getWindow().getDecorView();
        assertEquals(decor.getWidth(), png.getWidth());
        assertTrue(png.getHeight() > decor.getHeight());
        // the strip (mdpi, 96 px high): the logo's circle centred 28 px from the left, the QR code 80 px wide at the right
        assertEquals(0xFF1E6FD9, png.getPixel(28, png.getHeight() - 48));
        boolean black = false;
        // Scans the 80 px span from width - 88 to width - 8, where the QR code sits with an 8 px
        // margin on the right. Any black pixel there counts as the code.
        for (int x = png.getWidth() - 88; x < png.getWidth() - 8; x++) {
            black |= png.getPixel(x, png.getHeight() - 48) == 0xFF000000;
        }
        assertTrue(black);
    }

    @Test
    public void refusedStorageLeadsToTheAppSettings() {
        CustomBottomSheetDialog sheet = share();
        sheet.findViewById(R.id.poster_btn).performClick();
        js.page.onRequestPermissionsResult(shadowOf(js.page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要开启读写设备上的照片权限", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the warning dismisses the sheet as well as opening settings, and no poster
        // path is kept.
        assertFalse(sheet.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(js.page).getNextStartedActivity().getAction());
        assertNull(sheet.getFilePath());
    }

    @Test
    public void filterHidesThePlatformsTheContentCannotGoTo() {
        // Each row is a content type followed by the ids that must be hidden for it. Type 9 hides
        // nothing, and the WeChat button stays visible in every row.
        int[][] hidden = {{0, R.id.qq_btn}, {4, R.id.qq_btn}, {2, R.id.weibo_btn}, {5, R.id.qq_btn, R.id.weibo_btn}, {9}};
        for (int[] row : hidden) {
            CustomBottomSheetDialog sheet = new CustomBottomSheetDialog(js.page);
            sheet.filter(row[0]);
            for (int id : new int[]{R.id.qq_btn, R.id.weibo_btn, R.id.wechat_btn}) {
                // 0 stands for "no id" here, because Android resource ids are never 0. For row {5,
                // qq, weibo}, both qq and weibo count as gone.
                boolean gone = id == (row.length > 1 ? row[1] : 0) || id == (row.length > 2 ? row[2] : 0);
                assertEquals("type " + row[0], gone ? View.GONE : View.VISIBLE, sheet.findViewById(id).getVisibility());
            }
        }
    }
}
