package com.pelnelix.ventures.tm_qing_news.web;

/**
 * What an article page tells its screen about itself (tmObj.informationCallback): the article,
 * whether share and favourite show, its favourite, its share texts and whether it may be reprinted.
 */
public class JSInfo {
    public int informationId;
    public int isShowShare;
    public int isShowStar;
    public int starId;
    public int isReprint;
    public String title;
    public String description;
    public String share_pic;
    public double type;
    public String url;
}
