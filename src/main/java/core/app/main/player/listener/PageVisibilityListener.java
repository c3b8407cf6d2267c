/*
 * Argument-free callbacks, so implementers track any elapsed time themselves.
 */
package core.app.main.player.listener;

/**
 * Told when the video page is hidden or shown again (pauses or resumes the reward timer).
 */
public interface PageVisibilityListener {
    void onPause();

    void onResume();
}
