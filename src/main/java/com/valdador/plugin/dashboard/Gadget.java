package com.valdador.plugin.dashboard;

import com.valdador.plugin.dashboard.gadget.GadgetType;
import com.valdador.plugin.dashboard.gadget.Layout;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A gadget on a dashboard, of the type its key names, with its layout and properties.
 */
@Entity
@Table(name = "pm_gadget")
@Getter
@Setter
public class Gadget {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    private Dashboard dashboard;

    private String gadgetKey;

    @Embedded
    private Layout layout = new Layout();

    @OneToMany(mappedBy = "gadget", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "name")
    private Map<String, GadgetProperty> properties = new HashMap<>();

    public String getName() {
        return GadgetType.of(gadgetKey).getName();
    }

    public String getDescription() {
        return GadgetType.of(gadgetKey).getDescription();
    }
}
