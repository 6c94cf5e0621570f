package com.ixnevex.matrixnum.binder.adapter;

import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

/**
 * The areas to pick from; a tap hands the position on.
 */
public class ClsPopAdapter extends TextRowAdapter<AreaList> {
    public ClsPopAdapter(List<AreaList> areaLists, OnItemClickListener listener) {
        super(areaLists, listener);
    }

    @Override
    protected CharSequence text(AreaList area) {
        return area.name;
    }
}
