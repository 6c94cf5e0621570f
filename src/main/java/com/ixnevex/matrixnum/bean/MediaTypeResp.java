package com.ixnevex.matrixnum.bean;

/**
 * Answer of getTypeList (no screen reads it).
 */
public class MediaTypeResp extends BaseResult {
}
