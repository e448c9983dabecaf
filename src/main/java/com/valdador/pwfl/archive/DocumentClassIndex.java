package com.valdador.pwfl.archive;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An index of a document class: a named, typed value each document of the class carries.
 */
@Entity
@Table(name = "pm_doc_class_index")
@Getter
@Setter
public class DocumentClassIndex {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    @Enumerated(EnumType.STRING)
    private IndexType type;

    @ManyToOne(fetch = FetchType.LAZY)
    private DocumentClass documentClass;
}
