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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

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

    /**
     * Fetched by a select of their own: joined to the dashboard's gadgets, they would repeat a
     * gadget once per property.
     */
    @OneToMany(mappedBy = "gadget", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @Fetch(FetchMode.SELECT)
    @MapKey(name = "name")
    private Map<String, GadgetProperty> properties = new HashMap<>();

    public String getName() {
        return GadgetType.of(gadgetKey).getName();
    }

    public String getDescription() {
        return GadgetType.of(gadgetKey).getDescription();
    }
}
