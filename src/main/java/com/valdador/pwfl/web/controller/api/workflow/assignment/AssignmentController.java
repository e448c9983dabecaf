/*
 * Answers over HTTP whether the current user is assigned to a given activity of a process, taking
 * the user name from UserContext and passing it with both request parameters to AssignmentService.
 */
package com.valdador.pwfl.web.controller.api.workflow.assignment;

import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.workflow.assignment.AssignmentService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/assignments")
public class AssignmentController {
    private static final Logger log = LoggerFactory.getLogger(AssignmentController.class);

    @Autowired
    private AssignmentService assignmentService;


    /**
     * The user is never a request parameter; it is read from UserContext.current(), so the answer
     * always concerns the calling user.
     */
    @RequestMapping(value = "isAssigned", method = RequestMethod.GET)
    public @ResponseBody
    boolean isAssigned(@RequestParam String processId, @RequestParam String activityId) {
        String userName = UserContext.current().getUser().getUserName();
        return assignmentService.isAssignedToUser(processId, activityId, userName);
    }

}
