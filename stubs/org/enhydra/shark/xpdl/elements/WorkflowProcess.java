/*
 * Stand-in for the workflow engine's XPDL process definition, which no registry serves: only the
 * members the program calls.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class WorkflowProcess extends XMLElement {

    private final Package processPackage;

    WorkflowProcess(Element element, Package processPackage) {
        super(element);
        this.processPackage = processPackage;
    }

    public Activities getActivities() {
        return new Activities(grandChildren(element, "Activities", "Activity"));
    }

    public Activity getActivity(String id) {
        return getActivities().toElements().stream().filter(activity -> activity.getId().equals(id)).findFirst().orElse(null);
    }

    /**
     * The data fields of the package and of the process, by id; the process's own win.
     */
    public Map<String, DataField> getAllVariables() {
        Map<String, DataField> variables = new LinkedHashMap<>(processPackage.getDataFields());
        variables.putAll(DataField.byId(grandChildren(element, "DataFields", "DataField")));
        return variables;
    }
}
