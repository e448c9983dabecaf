package com.valdador.pwfl.translation;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A text in one language. The key names a configuration element's field, such as "link.5.NAME",
 * or is a custom label itself.
 */
@Entity
@Table(name = "pm_translation")
@Getter
@Setter
public class Translation {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String translationKey;
    private String language;
    private String text;
}
