// Stand-in for Bukkit's scheduler: tasks run only as tick() is called, 20 ticks a second, never
// inside the call that schedules them; async tasks run on the ticks too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(task, delay, period).getTaskId();
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(task, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(task, 0, 0);
    }

    /**
     * An id this stub never gave throws IndexOutOfBoundsException here; Bukkit ignores it.
     */
    public void cancelTask(int taskId) {
        tasks.get(taskId - 1).cancel();
    }

    /** The tasks that are still to run. */
    public List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<>();
        tasks.stream().filter(task -> !task.cancelled).forEach(pending::add);
        return pending;
    }

    private BukkitTask add(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(tasks.size() + 1, runnable, now + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** One tick passes: each task that is due runs; a repeating one is due again after its period. */
    public void tick() {
        now++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.next <= now) {
                task.next = now + task.period;
                if (task.period <= 0) {
                    task.cancel();
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    System.out.println("[WARNING] Task #" + task.getTaskId() + " generated an exception: " + e);
                }
            }
        }
    }
}
