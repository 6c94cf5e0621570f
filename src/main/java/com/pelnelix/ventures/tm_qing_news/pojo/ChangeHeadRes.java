/*
 * Pairs a plate id with start and end color strings.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * 改变顶部导航栏颜色
 */

public class ChangeHeadRes {

    public int plateId;

    public String startColor;

    public String lastColor;
}
