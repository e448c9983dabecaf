/*
 * Stand-in for the workflow engine's XPDL activity, which no registry serves: only the members the
 * program calls.
 */
package org.enhydra.shark.xpdl.elements;

import org.w3c.dom.Element;

public class Activity extends XMLElement {

    Activity(Element element) {
        super(element);
    }

    /**
     * 0 a route, 1 a task a participant does (no implementation), 2 a tool, 3 a subflow, 4 a block.
     */
    public int getActivityType() {
        if (!children(element, "Route").isEmpty()) {
            return 0;
        }
        if (!children(element, "BlockActivity").isEmpty()) {
            return 4;
        }
        for (Element implementation : children(element, "Implementation")) {
            if (!children(implementation, "Tool").isEmpty()) {
                return 2;
            }
            if (!children(implementation, "SubFlow").isEmpty()) {
                return 3;
            }
        }
        return 1;
    }
}
