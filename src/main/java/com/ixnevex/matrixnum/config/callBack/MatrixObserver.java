package com.ixnevex.matrixnum.config.callBack;

/**
 * Told when a followed account changed.
 */
public interface MatrixObserver {
    void update();
}
