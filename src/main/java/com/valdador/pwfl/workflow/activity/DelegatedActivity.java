package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.workflow.assignment.TransferType;

import lombok.Builder;
import lombok.Getter;

/**
 * An activity a user passed to another user.
 */
@Getter
@Builder
public class DelegatedActivity {

    private Long id;
    private String userId;
    private String delegatedUser;
    private String activityId;
    private TransferType transferType;
}
