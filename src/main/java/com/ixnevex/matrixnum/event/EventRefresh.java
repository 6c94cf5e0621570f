package com.ixnevex.matrixnum.event;

/**
 * EventBus message: a list of the account page changed.
 */
public class EventRefresh {
}
