package com.ixnevex.matrixnum.ui.web;

/**
 * What a web page says of itself (the bridge's JSON): its news item, whether share and favourite
 * show, whether it may be reprinted, the favourite state, and the share text and picture.
 */
public class JSInfo {
    public int informationId;
    public int type;
    public int isShowShare;
    public int isShowStar;
    public int isReprint;
    /** 0: not a favourite, 1: a favourite */
    public int starId;
    public String title;
    public String description;
    public String share_pic;
    public String url;

    /** takes the page's newer answer */
    public void update(JSInfo info) {
        informationId = info.informationId;
        type = info.type;
        isShowShare = info.isShowShare;
        isShowStar = info.isShowStar;
        isReprint = info.isReprint;
        starId = info.starId;
        title = info.title;
        description = info.description;
        share_pic = info.share_pic;
        url = info.url;
    }
}
