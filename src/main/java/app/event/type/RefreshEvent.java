/*
 * Holds one flag, set at construction and public for the receiver to read.
 */
package app.event.type;

import lib.app.core.bus.event.BusEvent;

/**
 * In-process bus event: the DP SDK finished its init (refresh = success).
 */
public class RefreshEvent extends BusEvent {
    public boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
