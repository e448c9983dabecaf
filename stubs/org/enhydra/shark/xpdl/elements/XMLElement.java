/*
 * Stand-in for the workflow engine's XPDL model, which no registry serves: an element of a parsed
 * .xpdl file, with only the members the program calls.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XMLElement {

    protected final Element element;

    protected XMLElement(Element element) {
        this.element = element;
    }

    public String getId() {
        return element.getAttribute("Id");
    }

    public String getName() {
        return element.getAttribute("Name");
    }

    public String getDescription() {
        List<Element> description = children(element, "Description");
        if (description.isEmpty()) {
            description = grandChildren(element, "ProcessHeader", "Description");
        }
        return description.isEmpty() ? "" : description.get(0).getTextContent().trim();
    }

    /**
     * The child elements of that local name, whatever their namespace.
     */
    static List<Element> children(Element parent, String localName) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                children.add((Element) node);
            }
        }
        return children;
    }

    static List<Element> grandChildren(Element parent, String listName, String localName) {
        List<Element> found = new ArrayList<>();
        children(parent, listName).forEach(list -> found.addAll(children(list, localName)));
        return found;
    }
}
