/*
 * A persistent avatar row keyed by user name rather than by user id. It holds the full image, its
 * small copy and the chosen background colour, as written by UserAvatarService.
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.web.ui.DivanteColor;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A user's avatar (PNG) with its small copy, and the avatar's background colour.
 */
@Entity
@Table(name = "pm_user_avatar")
@Getter
@Setter
public class UserAvatar {

    @Id
    private String userName;

    /**
     * Up to 20,000,000 bytes for the full image; the small copy below allows 1,000,000.
     */
    @Column(length = 20_000_000)
    private byte[] avatar;

    @Column(length = 1_000_000)
    private byte[] miniAvatar;

    /**
     * Stored by constant name, so reordering DivanteColor does not change what stored rows mean.
     */
    @Enumerated(EnumType.STRING)
    private DivanteColor backgroundColor;
}
