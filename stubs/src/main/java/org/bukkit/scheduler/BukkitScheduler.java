package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's scheduler: tasks run on the server's main thread, when it calls
 * tick, at 20 ticks a second of real time.
 */
public class BukkitScheduler {
    private static final long NANOS_PER_TICK = 50_000_000L;

    private static class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.period = period;
            this.due = System.nanoTime() + delay * NANOS_PER_TICK;
        }
    }

    private final List<Task> tasks = new ArrayList<>();

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(task, delay, 0));
    }

    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, delay, period));
    }

    /** Runs every task that is due; a repeating task is due again after its period. */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due <= System.nanoTime()) {
                task.runnable.run();
                if (task.period > 0) {
                    task.due += task.period * NANOS_PER_TICK;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }
}
