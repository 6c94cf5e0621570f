package com.ixnevex.matrixnum.binder.adapter;

import com.ixnevex.matrixnum.bean.Matrixlist;

import java.util.ArrayList;

/**
 * The fields (classes) of accounts as a list of names; a tap hands the position on.
 */
public class HotLineClassAdapter extends TextRowAdapter<Matrixlist> {
    public HotLineClassAdapter() {
        super(new ArrayList<>(), null);
    }

    @Override
    protected CharSequence text(Matrixlist field) {
        return field.matrix_name;
    }
}
