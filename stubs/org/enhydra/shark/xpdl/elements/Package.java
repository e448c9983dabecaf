/*
 * Stand-in for the workflow engine's XPDL package, which no registry serves: it parses an .xpdl
 * file; only the members the program calls.
 */
package org.enhydra.shark.xpdl.elements;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class Package extends XMLElement {

    private Package(Element element) {
        super(element);
    }

    public static Package parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Built whole, so that parsed packages are read by several threads alike.
        factory.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        return new Package(factory.newDocumentBuilder().parse(file).getDocumentElement());
    }

    public List<WorkflowProcess> getWorkflowProcesses() {
        return grandChildren(element, "WorkflowProcesses", "WorkflowProcess").stream()
                .map(process -> new WorkflowProcess(process, this)).collect(Collectors.toList());
    }

    public WorkflowProcess getWorkflowProcess(String id) {
        return getWorkflowProcesses().stream().filter(process -> process.getId().equals(id)).findFirst().orElse(null);
    }

    Map<String, DataField> getDataFields() {
        return DataField.byId(grandChildren(element, "DataFields", "DataField"));
    }
}
