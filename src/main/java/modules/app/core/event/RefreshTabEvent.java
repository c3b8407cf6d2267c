package modules.app.core.event;

/**
 * EventBus: MainActivity switched to the last tab after a publish reward.
 */
public class RefreshTabEvent {
}
