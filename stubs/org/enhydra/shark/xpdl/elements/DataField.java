/*
 * Stand-in for the workflow engine's XPDL variable, which no registry serves: only the members the
 * program calls.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataField extends XMLElement {

    DataField(Element element) {
        super(element);
    }

    /**
     * The Type of the variable's BasicType (STRING, INTEGER, FLOAT, BOOLEAN, DATETIME, ...), of its
     * elements for an array.
     */
    public String getBasicType() {
        NodeList types = element.getElementsByTagNameNS("*", "BasicType");
        return types.getLength() > 0 ? ((Element) types.item(0)).getAttribute("Type") : null;
    }

    public boolean isArray() {
        return element.getElementsByTagNameNS("*", "ArrayType").getLength() > 0;
    }

    static Map<String, DataField> byId(List<Element> elements) {
        Map<String, DataField> fields = new LinkedHashMap<>();
        elements.forEach(element -> fields.put(element.getAttribute("Id"), new DataField(element)));
        return fields;
    }
}
