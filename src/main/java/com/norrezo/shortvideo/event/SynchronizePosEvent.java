/*
 * A plain EventBus payload: tag identifies the preview, and pos is the new position.
 */
package com.norrezo.shortvideo.event;

/**
 * EventBus: the picture preview tagged tag moved to pos; the list scrolls along.
 */
public class SynchronizePosEvent {
    public String tag;
    public int pos;

    public SynchronizePosEvent(String tag, int pos) {
        this.tag = tag;
        this.pos = pos;
    }
}
