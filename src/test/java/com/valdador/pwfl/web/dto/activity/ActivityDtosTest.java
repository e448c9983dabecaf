/*
 * Checks two activity DTO conversions. ActivityDto.build maps a counted list of activities and
 * keeps the total. It sets a finish date only for a closed activity and copies the process
 * definition id and name from the activity's process. The delegation converter fills user details
 * for a known user name and leaves the full name null for one it cannot find.
 */
package com.valdador.pwfl.web.dto.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityState;
import com.valdador.pwfl.workflow.activity.DelegatedActivity;
import com.valdador.pwfl.workflow.assignment.TransferType;
import com.valdador.pwfl.workflow.process.ProcessDefinition;
import com.valdador.pwfl.workflow.process.ProcessEntity;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ActivityDtosTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void activitiesKeepTheirFinishOnlyOnceClosed() {
        ProcessEntity process = ProcessEntity.builder().processId("p1").name("Invoice 7")
                .processDefinition(ProcessDefinition.builder().processDefinitionId("invoice").build()).build();
        // The epoch date serves as last state time, so the closed activity's finish date must
        // equal it exactly.
        Date ended = new Date(0);
        Activity open = Activity.builder().activityId("a1").state(ActivityState.OPEN_RUNNING).lastStateTime(ended).process(process).build();
        Activity closed = Activity.builder().activityId("a2").state(ActivityState.CLOSED_COMPLETED).lastStateTime(ended).process(process).build();
        // The total 7 differs from the two listed activities, which shows it is passed through
        // rather than counted again.
        CountedResult<ActivityDto> built = ActivityDto.build(new CountedResult<>(7, List.of(open, closed)));
        assertEquals(7, built.getTotal());
        assertNull(built.getData().get(0).getFinishDate());
        assertEquals(ended, built.getData().get(1).getFinishDate());
        assertEquals("invoice Invoice 7", built.getData().get(1).getProcessDefId() + " " + built.getData().get(1).getProcessName());
    }

    @Test
    void delegationsNameKnownAndUnknownUsers() {
        // The converter is taken from the Spring context of the running server. "gone" has no user
        // row, while "admin" resolves to a full name.
        DelegatedActivityDto dto = SpringContext.getBean(DelegatedActivityDtoConverter.class).convertToDto(DelegatedActivity.builder()
                .id(3L).userId("admin").delegatedUser("gone").activityId("a1").transferType(TransferType.DELEGATION).build());
        assertEquals("System Administrator", dto.getUser().getFullName());
        assertEquals("gone null", dto.getDelegatedUser().getUserName() + " " + dto.getDelegatedUser().getFullName());
    }
}
