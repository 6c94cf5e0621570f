/*
 * Callback through which a popup hands its owner the class item or area item the user picked.
 */
package com.ixnevex.matrixnum.config.callBack;

import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.Matrixlist;

public interface OnPopupItemListener {
    void onClsItemListener(Matrixlist class_vo);
    void onAreaItemListener(AreaList area_vo);
}
