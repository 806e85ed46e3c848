// Stand-in for the Bukkit server API (no registry serves it): registers listeners and hands them events.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final PrintStream out;
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(PrintStream out) {
        this.out = out;
    }

    /**
     * Ignores the plugin; Bukkit refuses a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Calls every @EventHandler method whose parameter takes the event; an exception is printed. */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            // Only public handlers, unsorted; Bukkit also takes private ones, ordered by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                        out.println("Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
                    }
                }
            }
        }
    }
}
