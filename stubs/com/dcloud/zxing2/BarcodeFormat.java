package com.dcloud.zxing2;

/**
 * Stand-in for the uni-app runtime's copy of ZXing: the formats, handed on to com.google.zxing.
 */
public enum BarcodeFormat {
    QR_CODE(com.google.zxing.BarcodeFormat.QR_CODE);

    final com.google.zxing.BarcodeFormat format;

    BarcodeFormat(com.google.zxing.BarcodeFormat format) {
        this.format = format;
    }
}
