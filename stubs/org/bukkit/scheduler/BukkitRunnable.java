// Stand-in for Bukkit's BukkitRunnable: runs on the server's task and timer threads, a tick being 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private Future<?> task;

	public synchronized void runTaskAsynchronously(final JavaPlugin plugin) {
		task = plugin.getServer().tasks.submit(this);
	}

	public synchronized void runTaskLaterAsynchronously(final JavaPlugin plugin, final long delayTicks) {
		task = plugin.getServer().timers.schedule(this, delayTicks * 50, TimeUnit.MILLISECONDS);
	}

	/** Stops a run that has not started yet. */
	public synchronized void cancel() {
		// Unscheduled: does nothing here; Bukkit throws IllegalStateException.
		if (task != null) {
			task.cancel(false);
		}
	}
}
