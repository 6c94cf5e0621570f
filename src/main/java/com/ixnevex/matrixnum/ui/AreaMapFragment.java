package com.ixnevex.matrixnum.ui;

/**
 * The map of areas with their accounts, under the name the wrapper and the news channels give it:
 * LocationMapFragment.
 */
public class AreaMapFragment extends LocationMapFragment {
}
