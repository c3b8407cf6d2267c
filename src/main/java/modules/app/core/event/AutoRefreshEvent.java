package modules.app.core.event;

/**
 * EventBus: the mine dynamic list reloads.
 */
public class AutoRefreshEvent {
}
