/*
 * Lets the comment sheet and its list share state: the text to submit, whether it is a reply, and
 * the count shown in the title.
 */
package com.norrezo.shortvideo.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the comment sheet and its list: the text to send (as a reply when isReplying) and the
 * comment count shown in the title.
 */
public class CommentViewModel extends ViewModel {
    /**
     * A plain field with no notification, so observers of sendEvent read whatever it holds when
     * the text arrives.
     */
    public boolean isReplying;

    /**
     * setValue must be called on the main thread. As a plain MutableLiveData it replays the last
     * submitted text to any observer that registers later.
     */
    private final MutableLiveData<String> sendEvent = new MutableLiveData<>();
    /**
     * Starts at 0, so the title has a value before any count is set.
     */
    private final MutableLiveData<Integer> commentCount = new MutableLiveData<>(0);

    public void submitComment(String text) {
        sendEvent.setValue(text);
    }

    public LiveData<String> getSendEvent() {
        return sendEvent;
    }

    public LiveData<Integer> getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int count) {
        commentCount.setValue(count);
    }
}
