package com.ixnevex.matrixnum.bean;

/**
 * Answer of followMatrix.
 */
public class AttenReturnBean extends BaseResult {
}
