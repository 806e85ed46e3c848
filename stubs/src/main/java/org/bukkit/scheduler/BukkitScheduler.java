// Stand-in for the Bukkit server API (no registry serves it): runs delayed tasks on the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private List<Runnable> next = new ArrayList<>();
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
        next.add(task);
        return ++lastId;
    }

    /** Runs the tasks scheduled before this tick; those they schedule wait for the next one. */
    public void tick() {
        List<Runnable> due = next;
        next = new ArrayList<>();
        due.forEach(Runnable::run);
    }
}
