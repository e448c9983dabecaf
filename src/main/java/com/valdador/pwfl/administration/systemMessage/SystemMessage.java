package com.valdador.pwfl.administration.systemMessage;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A message shown to users from startDate to finishDate (to a group only, where groupId is set),
 * while enabled; with afterLogin, right after signing in.
 */
@Entity
@Table(name = "pm_system_message")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SystemMessage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(length = 10000)
    private String message;

    private Date startDate;
    private Date finishDate;
    private String groupId;
    private boolean enabled;
    private boolean afterLogin;
}
