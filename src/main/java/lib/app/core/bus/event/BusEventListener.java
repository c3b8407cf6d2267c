/*
 * Registered with AppEventBus; onEvent gets every posted event, whatever its subtype.
 */
package lib.app.core.bus.event;

/**
 * Receives AppEventBus events on the main thread.
 */
public interface BusEventListener {
    void onEvent(BusEvent event);
}
