package com.ixnevex.matrixnum.bean;

/**
 * Answer of getShortVideos and getColumnPage (no screen reads it).
 */
public class ShortVideo extends BaseResult {
}
