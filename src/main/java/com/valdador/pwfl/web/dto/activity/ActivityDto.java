/*
 * Flattens a workflow activity and its owning process into a transport object of ids, names,
 * descriptions, states and two dates. The static build methods fill it through its setters. One
 * converts a single activity; the other maps a CountedResult of activities element by element and
 * carries over its total.
 */
package com.valdador.pwfl.web.dto.activity;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityState;
import com.valdador.pwfl.workflow.process.ProcessEntity;
import com.valdador.pwfl.workflow.process.ProcessState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityDto {

	private String activityId;
	private String activityDefId;
	private String activityName;
	private String activityDescription;
	/**
	 * Stored as given; build reads it back with ActivityState.isOpen to decide whether finishDate
	 * is filled.
	 */
	private ActivityState activityState;

	private String processName;
	private String processId;
	private String processDefId;
	private String processDescription;
	private ProcessState processState;
	
	private Date comingDate;
	/**
	 * Stays null while the activity is in an open state.
	 */
	private Date finishDate;
	
	/**
	 * The total is copied, not recounted, so it reflects whatever the source counted rather than
	 * the size of the built list. The order of data is kept.
	 */
	public static CountedResult<ActivityDto> build(CountedResult<Activity> activities) {
		CountedResult<ActivityDto> result = new CountedResult<>();
		List<ActivityDto> list = new ArrayList<>();
		for (Activity activity: activities.getData()) {
			list.add(build(activity));
		}
		result.setData(list);
		result.setTotal(activities.getTotal());
		return result;
	}

	/**
	 * Every setter order works except for one rule: the activity state must be set before the
	 * isOpen check reads it back through the getter. Moving that check above setActivityState
	 * would test null instead of the real state.
	 */
	public static ActivityDto build(Activity activity) {
		ActivityDto dto = new ActivityDto();
		ProcessEntity process = activity.getProcess();
		// processDefId comes from the process's definition object, not from the activity.
		String processDefId = process.getProcessDefinition().getProcessDefinitionId();
		dto.setActivityId(activity.getActivityId());
		dto.setActivityDefId(activity.getActivityDefinitionId());
		dto.setActivityName(activity.getName());
		dto.setActivityDescription(activity.getDescription());
		dto.setProcessDefId(processDefId);
		dto.setProcessName(process.getName());
		dto.setProcessId(process.getProcessId());
		dto.setProcessDescription(process.getDescription());
		dto.setActivityState(activity.getState());
		dto.setComingDate(activity.getCreatedTime());
		// For a state that is not open, the time of the last state change is used as the finish
		// date.
		if (! ActivityState.isOpen(dto.getActivityState())) {
			dto.setFinishDate(activity.getLastStateTime());
		}
		dto.setProcessState(process.getState());
		return dto;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityDefId() {
		return activityDefId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityDescription() {
		return activityDescription;
	}

	public ActivityState getActivityState() {
		return activityState;
	}

	public String getProcessName() {
		return processName;
	}

	public String getProcessId() {
		return processId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public String getProcessDescription() {
		return processDescription;
	}

	public ProcessState getProcessState() {
		return processState;
	}

	public Date getComingDate() {
		return comingDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityDefId(String activityDefId) {
		this.activityDefId = activityDefId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	public void setActivityState(ActivityState activityState) {
		this.activityState = activityState;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public void setProcessDescription(String processDescription) {
		this.processDescription = processDescription;
	}

	public void setProcessState(ProcessState processState) {
		this.processState = processState;
	}

	public void setComingDate(Date comingDate) {
		this.comingDate = comingDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}
}
