package com.valdador.pwfl.customfile.dao;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A file the program made, such as the result of a scheduled task.
 */
@Entity
@Table(name = "pm_custom_file")
@Getter
@Setter
public class CustomFileEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String fileName;
    private Date creationDate;
}
