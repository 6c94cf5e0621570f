package com.ixnevex.matrixnum.event;

/**
 * EventBus message: an account was unfollowed.
 */
public class EventCancelAttention {
}
