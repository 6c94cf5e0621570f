package com.ixnevex.tvlive2.ui;

/**
 * The radio channel page of the "radio2" type: the stations as cards.
 */
public class RadioShowZjFragment extends RadioDetailsNewFragment {

    @Override
    protected String style() {
        return "radio3";
    }
}
