package com.ixnevex.matrixnum.ui.web;

/**
 * The favourite's or history entry's parameters: the page's address.
 */
public class Star {
    public String h5url;
}
