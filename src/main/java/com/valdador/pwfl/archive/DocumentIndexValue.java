package com.valdador.pwfl.archive;

import javax.persistence.Column;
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
 * The value of one index of a document, as text in the form its type parses.
 */
@Entity
@Table(name = "pm_document_index")
@Getter
@Setter
public class DocumentIndexValue {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    private WfDocument document;

    @ManyToOne
    private DocumentClassIndex index;

    @Column(name = "index_value")
    private String value;
}
