/*
 * Four argument-free callbacks; no error detail or position reaches implementers.
 */
package core.app.main.player.listener;

/**
 * Playback state of the video list player.
 */
public interface VideoStatusListener {
    void onStart();

    void onPause();

    void onCompletion();

    void onError();
}
