/*
 * Runs a camera QR scanner through the journeyapps CaptureManager bound to a DecoratedBarcodeView,
 * and also lets the user pick one gallery image with Matisse to decode instead. A picked path goes
 * from onActivityResult to ImageTask, which works off the main thread: it loads a downsampled
 * bitmap, shrinks it to roughly 400x400 pixels and runs ZXing's QRCodeReader on it. When decoding
 * succeeds, the text goes back to the caller under the extra "qr_image_result" with
 * QR_IMAGE_RESULT_CODE, and the activity finishes. The back button and back navigation return
 * RESULT_CANCELED. Every lifecycle override forwards to the CaptureManager, so it must exist
 * before the first of them runs.
 */
package com.pelnelix.ventures.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.pelnelix.ventures.qrcode.utils.CommonUtils;
import com.pelnelix.ventures.qrcode.utils.QRBitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import me.bravanex.android.devkit.utils.StatusBarHelper;

public class QRScannerActivity extends AppCompatActivity {

    /**
     * Result code set only when a gallery image decodes. It differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so the caller can tell an image decode apart from other results.
     */
    public static final int QR_IMAGE_RESULT_CODE = 111111;

    /**
     * Created in onCreate. onResume, onPause, onDestroy and onSaveInstanceState all dereference it
     * without a null check.
     */
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_activity_qr_scanner);

        initToolBar();

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);

        findViewById(R.id.image_check).setOnClickListener(v -> {
            // Request code 100 must match the check in onActivityResult. maxSelectable(1) limits
            // the pick to one image, so only the first path returned is used.
            Matisse.from(QRScannerActivity.this)
                    .choose(MimeType.ofImage())
                    .theme(com.ixnevex.matisse.R.style.Matisse_Dracula_ixnevex)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(1)
                    .imageEngine(new GlideEngine())
                    .forResult(100);
        });

        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the launching intent and restores any saved state. This must
        // happen before decode() starts listening to the camera preview.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    private void initToolBar() {
        // The action bar is hidden because the layout's own back image acts as the toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        StatusBarHelper.translucent(this);
        ImageView imageBack = findViewById(R.id.back);
        imageBack.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // With a translucent status bar the content draws underneath it, so the back button's top
        // margin is pushed down by the status bar height. For example, a 20px margin plus a 24px
        // bar gives 44px.
        ViewGroup.LayoutParams params = imageBack.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int statusBarHeight = (int) CommonUtils.getStatusBarHeight(this);
            ((ViewGroup.MarginLayoutParams) params).setMargins(
                    ((ViewGroup.MarginLayoutParams) params).leftMargin,
                    ((ViewGroup.MarginLayoutParams) params).topMargin + statusBarHeight,
                    ((ViewGroup.MarginLayoutParams) params).rightMargin,
                    ((ViewGroup.MarginLayoutParams) params).bottomMargin
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onPause() {
        // Releases the scanner before the activity pauses, which is the reverse of the order used
        // in onResume.
        capture.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        capture.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at each key. Only keys it does not consume fall
        // through to the default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the user stays on the live scanner.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                List<String> list = Matisse.obtainPathResult(data);
                if (list != null && list.size() > 0) {
                    // The weak reference keeps the background task from holding on to an activity
                    // that has already been destroyed.
                    new ImageTask(new WeakReference<>(QRScannerActivity.this))
                            .execute(list.get(0));
                }
            }
        }
    }

    /**
     * Declared static so it has no hidden reference to the activity; the activity is reached only
     * through the weak reference.
     */
    private static class ImageTask extends AsyncTask<String, Void, Result> {
        private WeakReference<Activity> activity;

        public ImageTask(WeakReference<Activity> activity) {
            this.activity = activity;
        }

        @Override
        protected Result doInBackground(String... params) {
            // A path that cannot be decoded yields null here. getSmallerBitmap passes null
            // through, which skips the decode and returns null.
            Bitmap bitmap = QRBitmapUtils.getQABitmap(params[0]);
            bitmap = getSmallerBitmap(bitmap);

            if (bitmap != null) {
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                // The row stride equals the width, so each row of ARGB pixels is packed back to
                // back into the array.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

                Reader reader = new QRCodeReader();

                try {
                    // If no QR code is found, decode throws. The exception is caught and null is
                    // returned, so the activity stays open without any message.
                    return reader.decode(binaryBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);

            if (result != null) {
                // The activity may already be gone by the time the task finishes. In that case the
                // result is dropped.
                Activity activity = this.activity.get();
                if (activity != null) {
                    Intent data = new Intent();
                    data.putExtra("qr_image_result", result.getText());
                    activity.setResult(QR_IMAGE_RESULT_CODE, data);
                    activity.finish();
                }
            }
        }
    }

    private static Bitmap getSmallerBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int allpixels = bitmap.getWidth() * bitmap.getHeight(); //原图的像素大小
            int preferNum = 400 * 400;//期望图片像素的大小
            // Integer division truncates, so any image with fewer than twice 160,000 pixels gives
            // a scale of 1 and is returned unchanged.
            int scale = allpixels / preferNum; //比例

            if (scale <= 1) { //如果比期望的图片小就直接返回
                return bitmap;
            } else {
                Matrix matrix = new Matrix(); //创建操作图片用的矩阵对象
                // Each side is scaled by 1/sqrt(scale), so the area shrinks by about scale. For
                // example, 1600x1200 is 1,920,000 pixels, giving a scale of 12 and a factor of
                // about 0.289, which yields roughly 462x346, or about 160,000 pixels.
                matrix.postScale((float) (1 / Math.sqrt(scale)), (float) (1 / Math.sqrt(scale)));//调整宽度和高度
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } else {
            return null;
        }
    }
}
