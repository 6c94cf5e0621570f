package com.dcloud.zxing2;

import com.dcloud.zxing2.common.BitMatrix;

/**
 * Stand-in for the uni-app runtime's copy of ZXing: encodes with com.google.zxing.
 */
public class MultiFormatWriter {
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws Exception {
        return new BitMatrix(new com.google.zxing.MultiFormatWriter().encode(contents, format.format, width, height));
    }
}
