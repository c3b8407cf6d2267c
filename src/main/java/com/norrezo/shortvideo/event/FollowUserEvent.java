/*
 * A plain EventBus payload filled by its constructor; both fields stay public and mutable.
 */
package com.norrezo.shortvideo.event;

/**
 * EventBus: the current user followed (isFollow) or unfollowed userId.
 */
public class FollowUserEvent {
    public String userId;
    public boolean isFollow;

    public FollowUserEvent(String userId, boolean isFollow) {
        this.userId = userId;
        this.isFollow = isFollow;
    }
}
