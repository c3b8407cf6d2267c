package lib.video.app.event;

/**
 * EventBus: the picture home list reloads.
 */
public class RefreshHomeEvent {
}
