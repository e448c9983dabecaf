/*
 * Holds the fields of one notification definition as plain strings, with getters and setters
 * generated by Lombok.
 */
package com.talrarex.util;

import lombok.Getter;
import lombok.Setter;

/**
 * An e-mail notification definition of a process, as texts for the page.
 */
@Getter
@Setter
public class NotificationInfo {

	/**
	 * Lombok derives accessor names from the field names as written, giving
	 * getM_sNotificationDefId and the like, so pages must use those names.
	 */
	private String m_sNotificationDefId;
	private String m_sNotificationDefName;
	private String m_sNotificationDefSubject;
	private String m_sNotificationDefTemplatePath;
	private String m_sNotificationDefConditionType;
	private String m_sNotificationDefConditionVarName;
	private String m_sNotificationDefConditionVal;
	private String m_sNotificationDefRecipients;
	private String m_sNotificationDefActivityDefIds;
	private String m_sNotificationDefRecipientPerformer;
	private String m_sNotificationDefDontSendOnWeekends;
	private String m_sNotificationDefDontSendOnHolidaysAndDaysOff;
}
