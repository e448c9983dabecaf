package com.valdador.pwfl.archive;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * One version of a document's file. Its bytes are the file files/{id} of the data folder.
 */
@Entity
@Table(name = "pm_file")
@Getter
@Setter
public class WfFile {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    private WfDocument document;

    private String fileName;
    private String contentType;
}
