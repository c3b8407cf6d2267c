/*
 * The three outcomes of an image check (passed, rejected, failed); implementations are called off
 * the main thread.
 */
package modules.video.app.callback;

/**
 * Result of an image review (called off the main thread).
 */
public interface CheckCallback {
    void onPass();

    void onReject();

    void onError();
}
