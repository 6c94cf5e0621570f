package com.ixnevex.matrixnum.bean;

/**
 * Answer of getTabList (no screen reads it).
 */
public class MediaTabInfo extends BaseResult {
}
