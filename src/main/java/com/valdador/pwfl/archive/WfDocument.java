/*
 * Maps an archived document with its file versions and index values; getFile picks the newest
 * version and getIndexes parses each stored value by its index's type.
 */
package com.valdador.pwfl.archive;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An archived document of a class: its index values and its file, kept in versions.
 */
@Entity
@Table(name = "pm_document")
@Getter
@Setter
public class WfDocument {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain id, not an association to DocumentClass.
     */
    private Long documentClassId;
    private Timestamp created;

    @OneToMany(mappedBy = "document")
    @OrderBy("id")
    private List<WfFile> files = new ArrayList<>();

    @OneToMany(mappedBy = "document")
    private List<DocumentIndexValue> values = new ArrayList<>();

    /**
     * The newest version of the document's file.
     */
    public WfFile getFile() {
        // Files come ordered by id, so the last one, with the highest id, is taken; a document
        // without files gives null.
        return files.isEmpty() ? null : files.get(files.size() - 1);
    }

    public List<IndexInfo> getIndexes() {
        // Each value loads its index lazily, so an open session is needed; text its type can't
        // parse, such as "abc" for INTEGER, makes parse throw.
        return values.stream().map(value -> new IndexInfo(value.getIndex().getId(), value.getIndex().getName(),
                value.getIndex().getType().parse(value.getValue()), value.getIndex().getType())).collect(Collectors.toList());
    }
}
