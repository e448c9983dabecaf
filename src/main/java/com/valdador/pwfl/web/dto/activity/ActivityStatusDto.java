/*
 * Plain holder of an activity status: type, creation date, acceptance time kept as text, and a
 * message, with accessors, constructors and a builder generated by Lombok.
 */
package com.valdador.pwfl.web.dto.activity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Setter
@Getter
public class ActivityStatusDto {
    private String type;
    private Date createDate;
    private String acceptanceTime;
    private String message;
}
