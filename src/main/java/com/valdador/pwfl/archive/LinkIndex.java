package com.valdador.pwfl.archive;

import com.valdador.pwfl.i18n.MessageHelper;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * An index of a document set; its type is the name of an {@link IndexType}.
 */
@Entity
@Table(name = "pm_link_index")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LinkIndex {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    private Link link;

    private String name;
    private String description;
    private String type;

    @Column(name = "index_values")
    private String values;

    @Column(name = "index_order")
    private Long order;

    /**
     * The name of the index's type in the user's language.
     */
    public String getIndexTypeName() {
        return MessageHelper.getMessage("Typ_indeksu_" + IndexType.getType(type).name());
    }
}
