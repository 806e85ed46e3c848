// Stand-in for the Bukkit server API (no registry serves it): something that happened on the server.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /** For events that can be cancelled. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
