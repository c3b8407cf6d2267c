/*
 * Carries the init outcome in a public success flag set by the constructor.
 */
package lib.app.core.bus.event.data;

import lib.app.core.bus.event.BusEvent;

/**
 * In-process bus event: the DP SDK finished its init (success or not).
 */
public class DPInitEvent extends BusEvent {
    public boolean success;

    public DPInitEvent(boolean success) {
        this.success = success;
    }
}
