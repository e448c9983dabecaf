package com.talrarex.util.scheduledTasks;

/**
 * The work of a scheduled task.
 */
public abstract class AbstractTask {

	/**
	 * @return what the run answers, kept in the task's history
	 */
	public abstract Object execute() throws Exception;
}
