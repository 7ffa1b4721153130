/*
 * Reads an XML text from the app's private files, or failing that from the assets, and parses it
 * with an XmlPullParser into two collections. One is a flat map of tag name to trimmed text for
 * ordinary elements. The other is a list of ConfigItem records, one per occurrence of a particular
 * block tag, built from that block's child elements. load must run before the lookup methods,
 * which only scan items. load never clears either collection, so repeated calls accumulate
 * entries.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

/**
 * Loads an XML config from the app's private files, falling back to the assets.
 */
public class XmlConfigLoader {

    /**
     * Trimmed text of each ordinary element, keyed by tag name; a later element with the same tag
     * overwrites the earlier value.
     */
    public HashMap<String, String> attributes = new HashMap<>();
    /**
     * Records in document order; only appended to, so loading the same source twice duplicates
     * every entry.
     */
    public List<ConfigItem> items = new ArrayList<>();
    /**
     * Raw XML of the last successful read; stays null when no source could be read.
     */
    public String content = null;

    /**
     * Returns the first item whose type equals the argument, or null if none does; a null type
     * throws NullPointerException once any non-null item exists, since equals is called on it.
     */
    public ConfigItem findItem(String type) {
        for (ConfigItem item : items) {
            if (item != null && type.equals(item.getType())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Tries openFileInput first and falls back to the same-named asset only on IOException, which
     * includes a missing file; returns null when both fail. Bytes are decoded with the platform
     * default charset.
     */
    public final String readFileOrAsset(Context context, String name) {
        try {
            FileInputStream in = context.openFileInput(name);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            return new String(buffer);
        } catch (IOException e) {
            try {
                InputStream in = context.getAssets().open(name);
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();
                return new String(buffer);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same as findItem but also requires an exact level match; an item whose block had no level
     * child keeps level 0, so findItemByNameAndLevel(t, 0) finds it.
     */
    public ConfigItem findItemByNameAndLevel(String type, int level) {
        for (ConfigItem item : items) {
            if (item != null && type.equals(item.getType()) && item.getLevel() == level) {
                return item;
            }
        }
        return null;
    }

    /**
     * Exceptions, including NumberFormatException from a level or weight value, are caught and
     * logged, and items added before the failure stay in the list.
     */
    public void load(Context context, String name) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String xml = readFileOrAsset(context, name);
            if (xml == null) {
                return;
            }
            content = xml;
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String attributesTag = parser.getName();
                        // Advances right after reading the name, so event now describes the node
                        // after the start tag: its text, or a nested start tag.
                        event = parser.next();
                        // This tag's own text is ignored, but because of the continue below its
                        // children are still visited by the outer loop as ordinary tags.
                        if (StringDecoder.decodeString(new byte[]{}, 174).equals(attributesTag)) {
                            // this tag is skipped
                        } else if (StringDecoder.decodeString(new byte[]{}, 196).equals(attributesTag)) {
                            // Collects the text of the block's child elements into one ConfigItem
                            // until the block's closing tag is reached.
                            ConfigItem item = null;
                            // The label lets the break inside the switch leave the loop rather
                            // than only the switch.
                            itemLoop:
                            while (event != XmlPullParser.END_DOCUMENT) {
                                switch (event) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        String itemTag = parser.getName();
                                        event = parser.next();
                                        String value = "";
                                        // Only a child whose next node is text contributes; an
                                        // empty element such as <x></x> goes straight to its end
                                        // tag and sets nothing.
                                        if (event == XmlPullParser.TEXT) {
                                            value = parser.getText();
                                            if (value != null) {
                                                value = value.trim();
                                                // Created lazily on the first text-bearing child, so
                                                // a block with none adds no item.
                                                if (item == null) {
                                                    item = new ConfigItem();
                                                }
                                                if (ByteStringDecoder.decodeString(new byte[]{}, 143).equals(itemTag)) {
                                                    item.setType(value);
                                                } else if (ByteStringDecoder.decodeString(new byte[]{}, 185).equals(itemTag)) {
                                                    // Non-numeric text throws here and aborts the whole
                                                    // rest of load through the outer catch.
                                                    item.setLevel(Integer.parseInt(value));
                                                } else if (StringDecoder.decodeString(new byte[]{}, 204).equals(itemTag)) {
                                                    item.setName(value);
                                                } else if (ByteStringDecoder.decodeString(new byte[]{}, 150).equals(itemTag)) {
                                                    item.setValue(value);
                                                } else if (StringDecoder.decodeString(new byte[]{}, 71).equals(itemTag)) {
                                                    item.setWeight(Float.parseFloat(value));
                                                }
                                            }
                                        }
                                        break;
                                    case XmlPullParser.TEXT:
                                        break;
                                    // End tags of the other children are passed over; only the
                                    // block's own closing tag ends collection.
                                    case XmlPullParser.END_TAG:
                                        String endTag = ByteStringDecoder.decodeString(new byte[]{}, 167);
                                        if (endTag.equals(parser.getName())) {
                                            if (item != null) {
                                                items.add(item);
                                            }
                                            // Leaves event on the block's end tag; the outer
                                            // switch has no case for it, so the outer loop simply
                                            // advances past it.
                                            break itemLoop;
                                        }
                                }
                                event = parser.next();
                            }
                        } else {
                            // Stored only when the tag is directly followed by text, trimmed
                            // first, so "  5 " becomes "5".
                            if (event == XmlPullParser.TEXT) {
                                String value = parser.getText();
                                if (value != null) {
                                    value = value.trim();
                                    attributes.put(attributesTag, value);
                                }
                            }
                        }
                        // the current event has not been handled yet, so don't advance
                        continue;
                }
                // Reached only for events the START_TAG branch did not already advance past.
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(new byte[]{}, 230), e.toString());
        }
    }

    /**
     * Returns null rather than an empty list when nothing matches, so callers must check for null
     * before iterating.
     */
    public List<ConfigItem> findItems(String type) {
        List<ConfigItem> results = null;
        for (ConfigItem item : items) {
            if (item != null && type.equals(item.getType())) {
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Counts items from every load call, not just the last one.
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * One record per block. Fields are public and also reachable through accessors. Any child
     * missing from the block leaves its default: type null, level 0, name and value empty, weight
     * 0.
     */
    public static class ConfigItem {
        public String type;
        public int level;
        public String name = "";
        public String value = "";
        public float weight = 0;

        public String getType() {
            return type;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Concatenates the fields in the order type, level, name, value, weight, each preceded by
         * a decoded label or separator and followed by a closing one.
         */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeString(new byte[]{}, 220)).append(type).append(StringDecoder.decodeString(new byte[]{}, 165)).append(level).append(ByteStringDecoder.decodeString(new byte[]{}, 168)).append(name).append(ByteStringDecoder.decodeString(new byte[]{}, 9)).append(value).append(ByteStringDecoder.decodeString(new byte[]{}, 136)).append(weight).append(ByteStringDecoder.decodeString(new byte[]{}, 165));
            return sb.toString();
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getLevel() {
            return level;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
