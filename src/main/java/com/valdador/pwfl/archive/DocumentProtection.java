package com.valdador.pwfl.archive;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A right to one document held by a user or a group (the resource).
 */
@Entity
@Table(name = "pm_document_protection")
@Getter
@Setter
public class DocumentProtection {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long documentId;
    private String resource;
    private boolean isGroup;
}
