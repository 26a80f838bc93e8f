/*
 * Builds an XML property-list tree from a string map and prints it, pretty-formatted, to standard
 * output. The root plist element carries version 1.0 and holds one dict element. For each map
 * entry, the dict gets a key element followed by a string element.
 */
package com.evsano;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JavaXML {

    public static void BuildXMLDoc(Map<String, String> map, String fileName) throws IOException,
            JDOMException {

        // step1: 创建一个Document对象
        Element root = new Element("plist");
        root.setAttribute("version", "1.0");
        Document doc = new Document(root);

        // step2: 增加根节点元素And增加子元素
        Element element = new Element("dict");
        // Each entry appends its key element and then its value element, so the two stay adjacent.
        // Their order follows the map's iterator, so a HashMap gives no fixed order.
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();
            Element eKey = new Element("key");
            eKey.setText(key);
            Element eValue = new Element("string");
            eValue.setText(value);
            element.addContent(eKey);
            element.addContent(eValue);
        }
        root.addContent(element);

        // step3: 设置XML文档格式
        XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));
        // The text is printed to the console rather than written to a file, and the format's
        // encoding is UTF-8.
        System.out.println(xmlOut.outputString(doc));
    }

    public static void main(String[] args) {
        try {
            new JavaXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
