/*
 * Checks QR scanning from a picked image in two halves: QRScannerActivity decoding a gallery
 * picture, and QRActivity passing the scanner's result on. The scanner tests go through pick,
 * which holds AsyncTask work on a paused executor until the picture is chosen. It then runs that
 * work and drains the main looper so the result is set before the asserts. The QRActivity tests
 * feed a scanner result in directly and check where it goes, depending on whether a caller waits.
 * Native graphics mode gives bitmaps real pixels, which the last test needs when it decodes
 * QRBitmapUtils' reduced bitmap with ZXing.
 */
package com.pelnelix.ventures.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.caldavel.app.Gallery;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** A QR code in an image picked in the device's gallery (through Matisse) becomes the scanner's result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRScanFromImageTest {

    /** a PNG of the text's QR code */
    private static File image(String name, String text, int size) throws Exception {
        // Row-major buffer: the module at column x, row y goes to index y * size + x, e.g. (3, 1)
        // in a 1200-wide image is index 1203.
        int[] pixels = new int[size * size];
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the black and white modules survive the write unchanged; the
            // quality argument has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** opens the scanner, taps the gallery icon, picks the gallery's picture at position and lets the decoding run */
    private static QRScannerActivity pick(int position) {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work now queues on this executor instead of running, so nothing decodes until
        // runAll below.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Gallery.register();
        QRScannerActivity activity = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        activity.findViewById(R.id.image_check).performClick();
        // Chooses the picture at the given position in the gallery that the tap opened.
        Gallery.pick(activity, position);
        background.runAll();
        // Idling the main looper delivers what the background decoding posted back, such as
        // finishing with a result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theQrCodeOfAPickedImageIsReturned() {
        QRScannerActivity activity = pick(1);  // examples/gallery/qr.png

        assertTrue(activity.isFinishing());
        // The decoded text comes back under qr_image_result with the scanner's own result code.
        assertEquals(QRScannerActivity.QR_IMAGE_RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("ISW news 101", shadowOf(activity).getResultIntent().getStringExtra("qr_image_result"));
    }

    @Test
    public void theScreenOpenedByNameHandsTheCodeBackAsQrContentToWhoWaits() {
        QRActivity activity = Robolectric.buildActivity(QRActivity.class).setup().get();
        shadowOf(activity).setCallingActivity(new ComponentName("com.caldavel.app", "Waiting"));  // a startActivityForResult
        // Setting QRActivity up already started the scanner for a result; that recorded intent is
        // what the result is delivered against.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Delivers the scanner's result code and text as if the scanner had finished.
        shadowOf(activity).receiveResult(scan.intent, QRScannerActivity.QR_IMAGE_RESULT_CODE,
                new Intent().putExtra("qr_image_result", "code text"));

        // With a caller waiting, the text is returned under qr_content with QRActivity's own
        // result code.
        assertEquals(QRActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("code text", shadowOf(activity).getResultIntent().getStringExtra("qr_content"));
    }

    @Test
    public void aTextThatNobodyWaitsForIsShown() {
        QRActivity activity = Robolectric.buildActivity(QRActivity.class).setup().get();
        // No calling activity is set here, unlike the test above.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                QRScannerActivity.QR_IMAGE_RESULT_CODE, new Intent().putExtra("qr_image_result", "code text"));

        // Without a caller the text is shown as a toast, and the screen still closes.
        assertEquals("code text", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureWithoutACodeLeavesTheScannerOpen() {
        QRScannerActivity activity = pick(0);  // examples/gallery/blue.png

        // A picture without a code produces no result, and the scanner does not finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLargeImageIsLoadedSmallerAndStillDecodes() throws Exception {
        // A 1200-pixel QR image, large enough that the loader has to scale it down.
        File file = image("big.png", "QRBitmapUtils", 1200);

        Bitmap bitmap = QRBitmapUtils.getQABitmap(file.getPath());

        // sampled by 1200 / 400 = 3
        assertEquals(400, bitmap.getHeight());
        // The pixels are copied out into an int array because RGBLuminanceSource reads ARGB ints,
        // not a Bitmap.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // Decoding the reduced bitmap shows that the sampling kept the code readable.
        assertEquals("QRBitmapUtils", new QRCodeReader().decode(binary).getText());
    }
}
