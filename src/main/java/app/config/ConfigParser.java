/*
 * Parses an XML string with a pull parser and copies selected parts into the public fields:
 * children of an attributes section become entries in `attributes`, the text of one element is
 * split into `names`, and an attribute of another element is appended to `paths`. A call whose
 * input equals `lastInput` returns at once, so repeated calls with the same string do not append
 * duplicates. `attributes` is reset on every call that parses, while `names` and `paths` build up
 * across calls, because `parse` itself only appends to them.
 */
package app.config;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
    /**
     * Set to null when a parse starts and rebuilt only when the attributes-section start tag is
     * seen, so it stays null for input without that section.
     */
    public HashMap<String, String> attributes;
    /**
     * Only appended to by `parse`; entries from earlier inputs remain after parsing a different
     * string.
     */
    public final ArrayList<String> names;
    public final ArrayList<String> paths;
    /**
     * Recorded after every parse that runs, including one that ended in an exception.
     */
    public String lastInput;

    public ConfigParser() {
        names = new ArrayList<>();
        paths = new ArrayList<>();
    }

    /**
     * Precondition: data is non-null, since `data.getBytes()` is reached whenever the early return
     * does not apply.
     */
    public void parse(String data) {
        if (lastInput != null && lastInput.equals(data))
            return;
        attributes = null;
        XmlPullParser parser = Xml.newPullParser();
        // getBytes uses the platform default charset, while the encoding handed to setInput on the
        // next line is chosen separately.
        ByteArrayInputStream source = new ByteArrayInputStream(data.getBytes());
        int eventType;
        // True from the attributes-section start tag until its end tag; while true, every other
        // start tag is read as a key/value pair.
        boolean onattributes = false;
        ArrayList<ItemAttributes> items = null;
        String name;
        ItemAttributes item = null;
        try {
            parser.setInput(source, strings.decode.StringDecoder2.decodeString(new byte[]{}, 96));
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (strings.decode.StringDecoder.decodeString(new byte[]{}, 99).equals(name)) {
                            if (items != null) {
                                items.add(item);
                            }
                        } else if (strings.decode.StringDecoder.decodeString(new byte[]{}, 48).equals(name))
                            onattributes = false;
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // Any of these five tag names starts a fresh list, discarding items
                        // collected under an earlier one.
                        if (strings.decode.StringDecoder.decodeString(new byte[]{}, 236).equals(name)) {
                            items = new ArrayList<>();
                        } else if (strings.decode.StringDecoder2.decodeString(new byte[]{}, 211).equals(name)) {
                            items = new ArrayList<>();
                        } else if (strings.decode.StringDecoder2.decodeString(new byte[]{}, 150).equals(name)) {
                            items = new ArrayList<>();
                        } else if (strings.decode.StringDecoder.decodeString(new byte[]{}, 138).equals(name)) {
                            items = new ArrayList<>();
                        } else if (strings.decode.StringDecoder2.decodeString(new byte[]{}, 117).equals(name)) {
                            items = new ArrayList<>();
                        } else if (strings.decode.StringDecoder2.decodeString(new byte[]{}, 113).equals(name)) {
                            HashMap<String, String> itemAttributes = new HashMap<>();
                            for (int i = 0, l = parser.getAttributeCount(); i < l; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                itemAttributes.put(key, value);
                            }
                            item = new ItemAttributes(itemAttributes);
                        } else if (strings.decode.StringDecoder2.decodeString(new byte[]{}, 110).equals(name)) {
                            // A second attributes section replaces the map, so only the last
                            // section's entries survive.
                            attributes = new HashMap<>();
                            onattributes = true;
                        } else if (onattributes) {
                            String text = parser.nextText();
                            // A repeated child name overwrites the earlier value.
                            attributes.put(name, text);
                        } else if (strings.decode.StringDecoder2.decodeString(new byte[]{}, 17).equals(name)) {
                            String text = parser.nextText();
                            if (text.length() > 0) {
                                // split drops trailing empty strings, so text made only of
                                // separators yields an empty array and adds nothing.
                                String[] values = text.split(strings.decode.StringDecoder.decodeString(new byte[]{}, 75));
                                if (values.length > 0)
                                    Collections.addAll(names, values);
                            }
                        } else if (strings.decode.StringDecoder.decodeString(new byte[]{}, 96).equals(name)) {
                            // Looked up with no namespace; an element lacking the attribute adds
                            // no path.
                            String pathvalue = parser.getAttributeValue((String) null, strings.decode.StringDecoder2.decodeString(new byte[]{}, 86));
                            if (pathvalue != null)
                                paths.add(pathvalue);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        lastInput = data;
    }
}
