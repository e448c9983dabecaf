/*
 * A persistent record that a user read a system message at readDate. It refers to the message by
 * plain id and to the user by name rather than through entity relations.
 */
package com.valdador.pwfl.administration.systemMessage;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A user's reading of a system message.
 */
@Entity
@Table(name = "pm_system_message_read")
@Getter
@Setter
public class SystemMessageReadHistory {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain id, not a mapped relation, so SystemMessageService.delete removes these rows itself
     * before deleting the message.
     */
    private Long messageId;
    private String userName;
    private Date readDate;
}
