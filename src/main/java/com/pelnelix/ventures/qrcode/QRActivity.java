package com.pelnelix.ventures.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.client.android.Intents;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;

/**
 * The QR screen that the news pages open by name: runs QRScannerActivity and hands the code it read,
 * from the camera or from a picked image, back as RESULT_CODE with the extra "qr_content"; when nothing
 * waits for a result, it opens a link in the news part's web page and shows other text.
 */
public class QRActivity extends Activity {

    public static final int RESULT_CODE = 10002;
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, QRScannerActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String text = null;
        if (data != null && resultCode == QRScannerActivity.QR_IMAGE_RESULT_CODE) {
            text = data.getStringExtra("qr_image_result");
        } else if (data != null && resultCode == RESULT_OK) {
            text = data.getStringExtra(Intents.Scan.RESULT);
        }
        if (text != null && getCallingActivity() != null) {
            setResult(RESULT_CODE, new Intent().putExtra("qr_content", text));
        } else if (text != null && text.startsWith("http")) {
            // nothing waits for the code (the header's scan): a link opens as a news row's link does
            NavigateUtils.navigate2ExternalH5(this, text, null, text, null, 0, false);
        } else if (text != null) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
