/*
 * Persists a dashboard and its gadgets, with every dashboard kind in one table and a discriminator
 * column naming each row's subclass. Gadgets load with the dashboard and follow it on save and
 * delete, and a gadget taken out of the list is deleted as an orphan. Callers outside the package
 * get an array copy of the gadgets, while the service in this package changes the live list.
 */
package com.valdador.plugin.dashboard;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of gadgets: a user's own dashboard, or one the system defines for users.
 */
@Entity
@Table(name = "pm_dashboard")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "dashboard_type")
@Getter
@Setter
public abstract class Dashboard {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;
    private String description;

    /**
     * OrderBy sets only the order of the list when it is read, sorting by the layout's order
     * column.
     */
    @OneToMany(mappedBy = "dashboard", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("layout.order")
    private List<Gadget> gadgets = new ArrayList<>();

    public Gadget[] getGadgets() {
        return gadgets.toArray(new Gadget[0]);
    }

    List<Gadget> gadgetList() {
        return gadgets;
    }

    /**
     * Searches the gadgets already loaded, without a query; returns null when no gadget has the
     * id.
     */
    public Gadget getGadget(Long id) {
        return gadgets.stream().filter(gadget -> gadget.getId().equals(id)).findFirst().orElse(null);
    }
}
