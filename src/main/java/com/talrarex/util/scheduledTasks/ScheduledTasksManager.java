/*
 * Runs periodic tasks on a pool of two daemon threads, through the Scheduler of the single manager
 * instance. Scheduling a task first cancels any pending run under its task id, then waits until
 * its next run time. After each run the task is scheduled again from its new next run time, or
 * dropped from the pending map when it has none.
 */
package com.talrarex.util.scheduledTasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The program's scheduler of scheduled tasks.
 */
public class ScheduledTasksManager {

	private static final ScheduledTasksManager INSTANCE = new ScheduledTasksManager();

	private final Scheduler scheduler = new Scheduler();

	public static ScheduledTasksManager getInstance() {
		return INSTANCE;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public static class Scheduler {

		/**
		 * As daemons, these threads do not keep the JVM running at shutdown.
		 */
		private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
			Thread thread = new Thread(runnable, "scheduled-tasks");
			thread.setDaemon(true);
			return thread;
		});
		/**
		 * Holds the pending run for each task id; schedule replaces an id's entry and cancels the
		 * earlier run first.
		 */
		private final Map<Long, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

		/**
		 * Runs the task at its next run, in place of what was scheduled for it, and again at each
		 * following run.
		 */
		public void schedule(AbstractPeriodicTask<? extends AbstractTask> task) {
			delete(task.getTaskId());
			// A next run 3000 ms in the past gives a delay of 0, so the task runs at once.
			long delay = Math.max(0, task.getNextRun().getTime() - System.currentTimeMillis());
			scheduled.put(task.getTaskId(), executor.schedule(() -> {
				task.run();
				if (task.getNextRun() != null) {
					schedule(task);
				} else {
					scheduled.remove(task.getTaskId());
				}
			}, delay, TimeUnit.MILLISECONDS));
		}

		public void delete(Long taskId) {
			ScheduledFuture<?> future = scheduled.remove(taskId);
			if (future != null) {
				// Passing false lets a run already under way finish; only a run that has not
				// started is stopped.
				future.cancel(false);
			}
		}

		public void deleteAll() {
			// The ConcurrentHashMap key view lets delete remove entries while the view is being
			// walked.
			scheduled.keySet().forEach(this::delete);
		}
	}
}
