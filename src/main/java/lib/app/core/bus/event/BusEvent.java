package lib.app.core.bus.event;

/**
 * Base of the events of the in-process AppEventBus.
 */
public class BusEvent {
}
