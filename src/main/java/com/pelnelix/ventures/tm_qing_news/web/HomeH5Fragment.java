package com.pelnelix.ventures.tm_qing_news.web;

/**
 * A channel that is a web page (load_url): the article web page.
 */
public class HomeH5Fragment extends H5Fragment {
}
