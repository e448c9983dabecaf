/*
 * Copies a User's user name and email into the form DTO and derives its full name.
 */
package com.valdador.pwfl.form.dto.user.builder;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserInfo;
import com.valdador.pwfl.form.dto.user.UserDto;

import org.springframework.stereotype.Component;

@Component
public class UserDtoBuilder {

    public UserDto build(User user) {
        UserDto dto = new UserDto();
        dto.setUserName(user.getUserName());
        // The full name is composed by UserInfo from the user name, first name and last name, so
        // forms show whatever UserInfo builds from those three.
        dto.setFullName(new UserInfo(user.getUserName(), user.getFirstName(), user.getLastName()).getFullName());
        dto.setEmail(user.getEmail());
        return dto;
    }
}
