package com.huawei.deviceCloud.microKernel.manager.util;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads values of the plugin file lists (xml).
 */
public class XMLParser {

    /**
     * Text of the element's first child element with the given name; else the attribute of that
     * name; "" when neither is there.
     */
    public static String getValue(Element element, String name) {
        NodeList nodes = element.getElementsByTagName(name);
        if (nodes.getLength() > 0) {
            return nodes.item(0).getTextContent().trim();
        }
        return element.getAttribute(name);
    }
}
