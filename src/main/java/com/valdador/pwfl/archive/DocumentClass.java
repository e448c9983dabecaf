/*
 * Maps a document class, a row of pm_doc_class with a name, a description and its indices.
 */
package com.valdador.pwfl.archive;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A class of archived documents, described by its indices.
 */
@Entity
@Table(name = "pm_doc_class")
@Getter
@Setter
public class DocumentClass {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;
    private String description;

    /**
     * The index side owns the link, so a new index must have documentClass set to be saved with
     * it; the set loads lazily.
     */
    @OneToMany(mappedBy = "documentClass")
    private Set<DocumentClassIndex> indexes = new HashSet<>();
}
