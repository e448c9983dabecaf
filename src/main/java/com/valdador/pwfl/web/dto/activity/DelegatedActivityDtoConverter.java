/*
 * Turns a stored activity delegation into its DTO. Both the delegating and the delegated user
 * names are resolved into user DTOs through UserService, and the remaining fields are copied
 * directly.
 */
package com.valdador.pwfl.web.dto.activity;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.form.dto.user.UserDto;
import com.valdador.pwfl.form.dto.user.builder.UserDtoBuilder;
import com.valdador.pwfl.workflow.activity.DelegatedActivity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DelegatedActivityDtoConverter {

    @Autowired
    private UserDtoBuilder userDtoBuilder;
    @Autowired
    private UserService userService;

    public DelegatedActivityDto convertToDto(DelegatedActivity delegatedActivity) {
        DelegatedActivityDto delegatedDto = new DelegatedActivityDto();
        delegatedDto.setId(delegatedActivity.getId());
        delegatedDto.setUser(createUserDto(delegatedActivity.getUserId()));
        delegatedDto.setDelegatedUser(createUserDto(delegatedActivity.getDelegatedUser()));
        delegatedDto.setActivityId(delegatedActivity.getActivityId());
        delegatedDto.setTransferType(delegatedActivity.getTransferType());
        return delegatedDto;
    }

    /**
     * When the service returns no user for the name, a bare UserDto carrying only that name is
     * returned instead. Because of this, both user fields of the converted delegation are set to a
     * DTO even for names that resolve to nobody.
     */
    private UserDto createUserDto(String username) {
        User user = userService.getUser(username, false);
        if (user != null) {
            return userDtoBuilder.build(user);
        }
        UserDto userDto = new UserDto();
        userDto.setUserName(username);
        return userDto;
    }

}
