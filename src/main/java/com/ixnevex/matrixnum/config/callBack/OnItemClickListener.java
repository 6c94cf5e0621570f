/*
 * Receives the adapter position of a tapped row, as TextRowAdapter reports it.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface OnItemClickListener {
    void onItemListener(int position);
}
