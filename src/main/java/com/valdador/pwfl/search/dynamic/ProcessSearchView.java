/*
 * JPA entity for table pm_process_search_view. It pairs a process definition id and a view type
 * with a search form stored as JSON text, which getSearchFormModelDto parses into a
 * SearchFormModelDto.
 */
package com.valdador.pwfl.search.dynamic;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

/**
 * The search form of a process definition for one kind of search, kept as JSON.
 */
@Entity
@Table(name = "pm_process_search_view")
@Getter
@Setter
public class ProcessSearchView {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String processDefId;

    /**
     * Stored by constant name, so renaming a ProcessSearchViewType constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    private ProcessSearchViewType viewType;

    /**
     * The length of 100000 lets the column hold large JSON forms.
     */
    @Column(length = 100000)
    private String searchFormModel;

    @SneakyThrows
    public SearchFormModelDto getSearchFormModelDto() {
        // A new ObjectMapper builds a fresh object on every call, so changing the result does not
        // change the stored JSON; @SneakyThrows lets Jackson's checked exceptions escape
        // undeclared.
        return new ObjectMapper().readValue(searchFormModel, SearchFormModelDto.class);
    }
}
