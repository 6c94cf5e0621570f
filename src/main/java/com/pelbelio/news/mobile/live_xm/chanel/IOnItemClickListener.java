/*
 * Reports a click on a list item with its view and position.
 */
package com.pelbelio.news.mobile.live_xm.chanel;

import android.view.View;

public interface IOnItemClickListener {
    void onClick(View view, int position);
}
