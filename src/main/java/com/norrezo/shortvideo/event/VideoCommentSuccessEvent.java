/*
 * A plain EventBus payload that only carries the commented item's id.
 */
package com.norrezo.shortvideo.event;

/**
 * EventBus: a comment was posted on the article/video id.
 */
public class VideoCommentSuccessEvent {
    public String id;

    public VideoCommentSuccessEvent(String id) {
        this.id = id;
    }
}
