package com.ixnevex.matrixnum.bean;

/**
 * An account of the public-opinion lists (getHrFollowList, getHrRecommends; no screen reads them).
 */
public class HrAtten {
}
