package com.ixnevex.matrixnum.bean;

/**
 * A tab of the media home: type 1 is a list by code, type 2 a web page.
 */
public class TabData {
    public String name;
    public int type;
    public String code;
    public String url;
}
