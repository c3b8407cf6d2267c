/*
 * Maps two playback choices to the definition strings passed to the player; getValue returns a
 * constant's string.
 */
package com.norrezo.shortvideo.video.videolist;

/**
 * Playback definitions of a VOD track (Aliyun definition codes).
 */
public enum VideoQuality {
    PLAY("FD"),
    DEFAULT("LD");

    private final String value;

    VideoQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
