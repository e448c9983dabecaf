/*
 * Links a notification definition, by notificationDefId, to one activity definition id;
 * DBManagement reads these rows for a definition in id order.
 */
package com.talrarex.database.notifications;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An activity of the process that a notification concerns.
 */
@Entity
@Table(name = "pm_notification_proc_act")
@Getter
@Setter
public class NotificationProcActTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long notificationDefId;
	private String activityDefId;
}
