package com.ixnevex.matrixnum.ui.activity;

/**
 * The media home's search: the unified search of MSearchActivity.
 */
public class MediaSearchActivity extends MSearchActivity {
}
