package com.dcloud.zxing2.common;

/**
 * Stand-in for the uni-app runtime's copy of ZXing: wraps com.google.zxing's matrix.
 */
public class BitMatrix {
    private final com.google.zxing.common.BitMatrix matrix;

    public BitMatrix(com.google.zxing.common.BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }
}
