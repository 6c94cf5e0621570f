package com.ixnevex.matrixnum.ui.web;

/**
 * An outside page that a web page opened: its news item, app and address.
 */
public class OutLink {
    public int informationId;
    public String appId;
    public String url;
}
