/*
 * Carries one user's assignment row: the process id, name and description, plus the activity id,
 * name and start time.
 */
package com.valdador.pwfl.web.dto.activity;

import com.valdador.pwfl.form.stereotype.Setter;

import java.util.Date;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class UserActivitiesDto {

	private String processId;
	private String processName;
	private String processDescription;
	private String activityId;
	private String activityName;
	private Date activityStart;

	/**
	 * Reads a row map keyed by short column names and casts each value directly, so procid and
	 * activid must hold Strings and actstarttime a Long of epoch milliseconds, which becomes
	 * activityStart. The activid value fills activityId, the fourth constructor argument.
	 */
	public static UserActivitiesDto build(Map<String, Object> assignment) {
		String assignmentId = (String) assignment.get("activid");
		String processId = (String) assignment.get("procid");
		String processName = (String) assignment.get("procname");
		String processDescription = (String) assignment.get("procdescr");
        String activityName = (String) assignment.get("actname");
        Long activityStartTime = (Long) assignment.get("actstarttime");
		return new UserActivitiesDto(processId, processName, processDescription, assignmentId, activityName, new Date(activityStartTime));
	}


}
