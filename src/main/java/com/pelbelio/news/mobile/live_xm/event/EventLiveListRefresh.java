package com.pelbelio.news.mobile.live_xm.event;

/**
 * Posted on EventBus to make the live list refresh.
 */
public class EventLiveListRefresh {
}
