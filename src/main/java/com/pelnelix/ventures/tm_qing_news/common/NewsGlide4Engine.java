package com.pelnelix.ventures.tm_qing_news.common;

import com.ixnevex.matisse.engine.impl.GlideEngine;

/**
 * The picker's pictures for the web pages' file chooser, through Glide 4.
 */
public class NewsGlide4Engine extends GlideEngine {
}
