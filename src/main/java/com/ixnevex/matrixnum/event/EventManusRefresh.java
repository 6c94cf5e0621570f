package com.ixnevex.matrixnum.event;

/**
 * EventBus message: the manuscripts changed.
 */
public class EventManusRefresh {
}
