package com.talrarex.database.notifications;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A recipient of a notification: recipientType ("user", "group", "position", "participant", ...)
 * and its value.
 */
@Entity
@Table(name = "pm_notification_recipient")
@Getter
@Setter
public class NotificationRecipientTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long notificationDefId;
	private String recipientType;
	private String recipientVal;
}
