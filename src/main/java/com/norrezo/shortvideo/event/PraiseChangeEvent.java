/*
 * A plain EventBus payload filled by its constructor; DetailFragment posts it after a confirmed
 * like change.
 */
package com.norrezo.shortvideo.event;

/**
 * EventBus: the like state of articleId changed to isPrise.
 */
public class PraiseChangeEvent {
    public String articleId;
    public boolean isPrise;

    public PraiseChangeEvent(String articleId, boolean isPrise) {
        this.articleId = articleId;
        this.isPrise = isPrise;
    }
}
