package com.pelbelio.news.mobile.live_xm;

import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;

/**
 * What the image-text rows hand back to their screen: the post the host chose to delete.
 */
public interface GraphicCallBack {
    void onDelete(GraphicInfo info);
}
