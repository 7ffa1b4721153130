/*
 * Turns a flat XML config string into a map from each direct child element of the root to the text
 * of that element's first child node. `parse` returns null for empty input or a parse failure, so
 * a caller gets either a filled instance or null. Lookups go through `getValue`, which falls back
 * to a default. Deeper nesting is not walked: only the root's direct children are read, and only
 * their first child node.
 */
package app.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig  {

    /**
     * Keyed by element name; a later sibling with the same name overwrites the earlier value.
     */
    public final HashMap<String, String> values;

    public XmlConfig() {
        values = new HashMap<>();
    }

    public static XmlConfig parse(String config) {
        if (TextUtils.isEmpty(config))
            return null;
        XmlConfig xml = new XmlConfig();
        if (xml.parseXml(config))
            return xml;
        return null;
    }

    /**
     * Uses containsKey, so a key stored with a null value returns null rather than defValue.
     * Example: `<cfg><a><b/></a></cfg>` stores "a" mapped to null (an element node's value), and
     * getValue("a", "x") returns null.
     */
    public String getValue(String key, String defValue) {
        if (values.containsKey(key))
            return values.get(key);
        return defValue;
    }


    public final boolean parseXml(String configStr) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // keep external entities out of the parsed document where the parser allows it
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not support these features
        }
        DocumentBuilder documentBuilder;
        try {
            documentBuilder = dbf.newDocumentBuilder();
            Document mdoc = documentBuilder.parse(new ByteArrayInputStream(configStr.getBytes()));
            Element doc = mdoc.getDocumentElement();
            if (doc != null) {
                NodeList listNode = doc.getChildNodes();
                // Text nodes such as whitespace between elements fail the ELEMENT_NODE test and
                // are skipped.
                for (int i=0; i < listNode.getLength(); i++) {
                    Node node = listNode.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element elem = (Element) node;
                        String name = elem.getNodeName();
                        // An empty element such as `<k/>` has no child and is left out, so
                        // getValue returns the default. Only the first child counts:
                        // `<k>ab<!--c-->d</k>` stores "ab".
                        if (elem.getFirstChild() != null) {
                            String value = elem.getFirstChild().getNodeValue();
                            values.put(name, value);
                        }
                    }
                }
            }
            // Also true when the root has no usable children, leaving an empty map.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
