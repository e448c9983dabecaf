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
 * Joins an index of a document set to the index of a document class that it searches.
 */
@Entity
@Table(name = "pm_link_connection")
@Getter
@Setter
public class LinkConnection {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    private Link link;

    @ManyToOne(fetch = FetchType.LAZY)
    private LinkIndex linkIndex;

    @ManyToOne(fetch = FetchType.LAZY)
    private DocumentClass documentClass;

    @ManyToOne(fetch = FetchType.LAZY)
    private DocumentClassIndex documentClassIndex;
}
