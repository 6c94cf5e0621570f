package com.ixnevex.matrixnum.bean;

/**
 * Answer of getInformationList and getFollowData: a page of contents, as the content lists give.
 */
public class MatrixBean extends MatrixContentBean {
}
