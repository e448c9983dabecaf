/*
 * Runs a scheduled task's work and records every run. run calls the task's execute, turns any
 * exception into a failed result, advances the next run by the period, then writes the last run,
 * next run and active flag to the task's row in one transaction. It also adds a history row where
 * history is kept. Settings are read from the entity once, at construction, and nextRun stays in
 * this object from run to run.
 */
package com.talrarex.util.scheduledTasks;

import com.talrarex.database.scheduledTasks.ScheduledTaskHistory;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.valdador.pwfl.transaction.support.TransactionWrapper;
import com.valdador.pwfl.util.SpringContext;

import java.util.Date;

import lombok.Getter;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * A scheduled task's work, run at its next run and then after each period (once where it runs
 * once, or has no period). Each run is written to the task, and to its history where that is kept.
 */
@Getter
public abstract class AbstractPeriodicTask<T extends AbstractTask> implements Runnable {

	private static final Logger log = Logger.getLogger(AbstractPeriodicTask.class);

	private final Long taskId;
	private final T task;
	private final Long period;
	private final boolean runOnce;
	private final boolean saveHistory;
	private Date nextRun;

	protected AbstractPeriodicTask(ScheduledTasksTable entity, T task) {
		this.taskId = entity.getId();
		this.task = task;
		// The period is added to this planned time, not to the actual start, so late runs do not
		// shift the schedule. For example, with a next run of 10:00 and a period of 3600000 ms, a
		// run starting at 10:02 sets the next run to 11:00.
		this.nextRun = entity.getNext_run();
		this.period = entity.getPeriod_miliseconds();
		// A null flag counts as false.
		this.runOnce = Boolean.TRUE.equals(entity.getRun_once());
		this.saveHistory = Boolean.TRUE.equals(entity.getSaveHistory());
	}

	public void run() {
		Date started = new Date();
		boolean success;
		String result;
		try {
			// String.valueOf stores a null result as "null".
			result = String.valueOf(task.execute());
			success = true;
		} catch (Exception e) {
			log.error("Scheduled task " + taskId + " failed: " + e.getMessage(), e);
			// The stored result is the exception's class name and message.
			result = e.toString();
			success = false;
		}
		// A null next run marks the task inactive in record.
		nextRun = runOnce || period == null ? null : new Date(nextRun.getTime() + period);
		record(started, success, result);
	}

	private void record(Date started, boolean success, String result) {
		TransactionWrapper.get().doInHibernateTransaction(status -> {
			Session session = SpringContext.getBean(SessionFactory.class).getCurrentSession();
			// The row is read again by id inside this transaction, so the changes are written to
			// the current database state and not to the entity given at construction.
			ScheduledTasksTable entity = session.get(ScheduledTasksTable.class, taskId);
			entity.setLast_run(started);
			entity.setNext_run(nextRun);
			entity.setIs_active(nextRun != null);
			if (saveHistory) {
				ScheduledTaskHistory history = new ScheduledTaskHistory();
				history.setTaskId(taskId);
				history.setStartDate(started);
				// The finish time is taken when the run is recorded, after execute has returned or
				// thrown.
				history.setFinishDate(new Date());
				history.setSuccess(success);
				history.setResult(result);
				session.save(history);
			}
		});
	}
}
