package com.ixnevex.matrixnum.bean;

/**
 * Answer of shortVideos (no screen reads it).
 */
public class AllShortsResp extends BaseResult {
}
