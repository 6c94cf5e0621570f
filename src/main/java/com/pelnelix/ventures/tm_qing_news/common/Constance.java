package com.pelnelix.ventures.tm_qing_news.common;

/**
 * LOAD_URL is the argument key CategoryHelper uses to pass a page address to web fragments.
 */
public class Constance {

    //传递 h5 地址的参数
    public static final String LOAD_URL = "load_url";

}
