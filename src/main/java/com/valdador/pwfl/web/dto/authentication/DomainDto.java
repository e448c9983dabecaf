package com.valdador.pwfl.web.dto.authentication;

import com.valdador.pwfl.administration.user.Domain;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A sign-in domain; the program's own sign-in has no id.
 */
@Getter
@AllArgsConstructor
public class DomainDto {

    private Long id;
    private String name;

    public DomainDto(String name) {
        this(null, name);
    }

    public DomainDto(Domain domain) {
        this(domain.getId(), domain.getName());
    }
}
