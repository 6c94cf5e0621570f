package com.ixnevex.matrixnum.bean;

/**
 * Answer of getAreaMatrix (no screen reads it).
 */
public class CityMatrixResp extends BaseResult {
}
