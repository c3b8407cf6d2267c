/*
 * Lets a bar read the total length and current position, and seek by setting the position.
 */
package app.ui.thumbnail;

/**
 * Playback position source of a thumb-line bar.
 */
public interface ProgressProvider {
    long getDuration();

    long getPosition();

    void setPosition(long position);
}
