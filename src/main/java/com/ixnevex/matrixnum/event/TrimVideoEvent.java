package com.ixnevex.matrixnum.event;

/**
 * EventBus message: a trimmed video's file.
 */
public class TrimVideoEvent {
    public String filePath;

    public TrimVideoEvent(String filePath) {
        this.filePath = filePath;
    }
}
