/*
 * Carries an activity definition's id and name as a simple bean, filled from an XPDL Activity,
 * from both values through the constructor, or empty and then set through setters.
 */
package com.valdador.pwfl.web.dto.workflow.summary;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.enhydra.shark.xpdl.elements.Activity;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"activityDefId", "name"})))
@NoArgsConstructor
@Getter
@Setter
public class ActivityDto {

    private String activityDefId;
    private String name;

    public ActivityDto(Activity activity) {
        this.activityDefId = activity.getId();
        this.name = activity.getName();
    }
}
