package app.base.marker

/**
 * Marker interface without members.
 */
public interface Marker {



}
