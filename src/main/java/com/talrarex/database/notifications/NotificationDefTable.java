package com.talrarex.database.notifications;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An e-mail notification of a process definition: when it is sent (conditionType, such as
 * "create", "end" or "equal" with conditionVarName and conditionVal) and what it sends.
 */
@Entity
@Table(name = "pm_notification_def")
@Getter
@Setter
public class NotificationDefTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String processDefId;
	private String name;
	private String subject;
	private String templatePath;
	private String conditionType;
	private String conditionVarName;
	private String conditionVal;
	private Boolean recipientPerformer;
	private Boolean dontSendOnWeekends;
	private Boolean dontSendOnHolidaysAndDaysOff;
}
