/*
 * Stand-in for the workflow engine's XPDL activity list, which no registry serves: only the
 * members the program calls.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class Activities {

    private final List<Activity> activities;

    Activities(List<Element> elements) {
        this.activities = elements.stream().map(Activity::new).collect(Collectors.toList());
    }

    public int size() {
        return activities.size();
    }

    public Activity get(int index) {
        return activities.get(index);
    }

    public List<Activity> toElements() {
        return activities;
    }
}
