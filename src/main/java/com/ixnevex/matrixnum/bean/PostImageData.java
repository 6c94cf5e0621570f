package com.ixnevex.matrixnum.bean;

/**
 * Body of updateLogo.
 */
public class PostImageData {

    public int matrix_id;
    public String matrix_logo;
}
