/*
 * Stand-in for the workflow engine's XPDL variable, which no registry serves: only the members the
 * program calls.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class DataField extends XMLElement {

    DataField(Element element) {
        super(element);
    }

    static Map<String, DataField> byId(List<Element> elements) {
        Map<String, DataField> fields = new LinkedHashMap<>();
        elements.forEach(element -> fields.put(element.getAttribute("Id"), new DataField(element)));
        return fields;
    }
}
