package com.valdador.pwfl.administration.user;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What others see of a user.
 */
@Getter
@AllArgsConstructor
public class UserInfo {

    private final String userName;
    private final String firstName;
    private final String lastName;

    /**
     * First and last name, or the user name where the account has neither.
     */
    public String getFullName() {
        String fullName = ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
        return fullName.isEmpty() ? userName : fullName;
    }
}
