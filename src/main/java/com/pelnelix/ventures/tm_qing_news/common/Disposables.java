package com.pelnelix.ventures.tm_qing_news.common;

/**
 * The requests of a screen, ended together when it goes: the live part's set of subscriptions.
 */
public class Disposables extends com.pelbelio.news.mobile.live_xm.network.Disposables {
}
