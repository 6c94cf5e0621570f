package com.pelnelix.ventures.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnevex.matisse.ui.MatisseActivity;
import com.pelnelix.ventures.qrcode.utils.QRBitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** A QR code in an image picked through Matisse becomes the scanner's result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRScanFromImageTest {

    /** a PNG of the text's QR code, or of a plain grey square when text is null */
    private static File image(String name, String text, int size) throws Exception {
        int[] pixels = new int[size * size];
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix == null ? Color.GRAY : matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** opens the scanner, taps the gallery icon, answers the picker with the image and lets the decoding run */
    private static QRScannerActivity pick(File image) {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        QRScannerActivity activity = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        activity.findViewById(R.id.image_check).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(100, picker.requestCode);

        Intent data = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Collections.singletonList(image.getPath())));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theQrCodeOfAPickedImageIsReturned() throws Exception {
        QRScannerActivity activity = pick(image("qr.png", "https://news.example/item/42", 600));

        assertTrue(activity.isFinishing());
        assertEquals(QRScannerActivity.QR_IMAGE_RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("https://news.example/item/42", shadowOf(activity).getResultIntent().getStringExtra("qr_image_result"));
    }

    @Test
    public void theScreenOpenedByNameHandsTheCodeBackAsQrContent() {
        QRActivity activity = Robolectric.buildActivity(QRActivity.class).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan.intent, QRScannerActivity.QR_IMAGE_RESULT_CODE,
                new Intent().putExtra("qr_image_result", "code text"));

        assertEquals(QRActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("code text", shadowOf(activity).getResultIntent().getStringExtra("qr_content"));
    }

    @Test
    public void aPictureWithoutACodeLeavesTheScannerOpen() throws Exception {
        QRScannerActivity activity = pick(image("grey.png", null, 300));

        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLargeImageIsLoadedSmallerAndStillDecodes() throws Exception {
        File file = image("big.png", "QRBitmapUtils", 1200);

        Bitmap bitmap = QRBitmapUtils.getQABitmap(file.getPath());

        // sampled by 1200 / 400 = 3
        assertEquals(400, bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("QRBitmapUtils", new QRCodeReader().decode(binary).getText());
    }
}
