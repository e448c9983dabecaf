package com.valdador.pwfl.form.dto.user;

import lombok.Getter;
import lombok.Setter;

/**
 * A user as forms show one.
 */
@Getter
@Setter
public class UserDto {

    private String userName;
    private String fullName;
    private String email;
}
