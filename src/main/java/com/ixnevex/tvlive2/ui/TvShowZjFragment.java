package com.ixnevex.tvlive2.ui;

/**
 * The TV channel page of the "tv2" type: the stations as cards.
 */
public class TvShowZjFragment extends TvShowDetailsFragment {

    @Override
    protected String style() {
        return "tv3";
    }
}
