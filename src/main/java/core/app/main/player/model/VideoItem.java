package core.app.main.player.model;

/**
 * Element type of the video list player: every video source model implements it.
 */
public interface VideoItem {
}
