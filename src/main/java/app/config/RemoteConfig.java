/*
 * Builds an app configuration from JSON text, taken first from a bundled asset and otherwise from
 * a string stored in an XML file in the app's private files directory. load reads each source.
 * parse turns the text into a RemoteConfig through parseJson, which fills the category, section
 * and rule lists through their nested parse methods and then reads the enabled flag and the
 * notice. A category owns entries, and findEntry walks categories and then entries by
 * case-insensitive name. The notice field is static, so every instance shares the value set by the
 * most recent parse that supplied it.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.util.JsonUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoteConfig {
    /**
     * Stays false unless the JSON holds the flag key with the integer 1; load relies on this flag
     * to accept the asset copy.
     */
    public boolean enabled = false;
    public final CategoryList categories = new CategoryList();
    public final SectionList sections = new SectionList();
    public final RuleList rules = new RuleList();
    /**
     * Static, so parsing any config overwrites the notice seen by all instances; it keeps its
     * previous value when the JSON has no non-empty param string.
     */
    public static String notice = "";
    /**
     * Holds the raw JSON text of a config that parsed successfully; only parse sets it, parseJson
     * alone leaves it null.
     */
    public String source;


    /**
     * The asset copy wins only when it parses and is enabled; otherwise the stored file text is
     * tried and returned if it parses, whatever its own enabled flag. If neither case applies, the
     * asset result is returned as a fallback, which may be null or a disabled config.
     */
    public static RemoteConfig load(@NonNull Context context) {
        String configStr = readAssetText(context);
        RemoteConfig assetConfig = parse(configStr);
        //config file from assets must be enabled for use
        if (assetConfig != null && assetConfig.enabled) return assetConfig;
        configStr = readFileText(context);
        RemoteConfig config = parse(configStr);
        if (config != null) return config;
        return assetConfig;
    }

    public static String readAssetText(@NonNull Context context) {
        String fileName = StringDecoder2.decodeString(new byte[] {},74);
        boolean hasAsset = false;
        try {
            //check if the asset file exists
            String[] assets = context.getAssets().list("");
            if (assets != null) {
                for (String asset : assets)
                    if (asset.equals(fileName)) {
                        hasAsset = true;
                        break;
                    }
            }
            if (hasAsset) {
                InputStream is = context.getAssets().open(fileName);
                // The buffer is sized from available() and filled in a single read call, then
                // decoded as UTF-8.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String readFileText(@NonNull Context context) {
        // The file lives directly under the app's private files directory, so no storage
        // permission is involved.
        File xmlFile = new File(context.getFilesDir().getAbsolutePath() + File.separator +  StringDecoder2.decodeString(new byte[]{}, 226));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            try {
                // external entities are not needed for reading the stored value
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            // Every failure here, including a missing file, malformed XML or a wrong node type, is
            // swallowed and ends in null.
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream in = new FileInputStream(xmlFile);
            Document doc = builder.parse(in);
            Element root = doc.getDocumentElement();
            // Only the first element with the tag anywhere below the root is used; item(0) gives
            // null when none exists, which also leads to null.
            Element node = (Element) root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 208)).item(0);
            if (node != null) return node.getTextContent();
        } catch (Exception ignored) {

        }
        return null;
    }

    public static RemoteConfig parse(String data) {
        // Null or empty text returns null without building a config.
        if (TextUtils.isEmpty(data)) return null;
        RemoteConfig config = new RemoteConfig();
        // A config whose parseJson fails is discarded whole, even if some of its lists were
        // filled.
        if (config.parseJson(data)) {
            config.source = data;
            return config;
        }
        return null;
    }

    /**
     * A rule collects names from a required array and integer codes from an optional one.
     */
    public static class Rule {
        public final ArrayList<String> names = new ArrayList<>();
        public final ArrayList<Integer> codes = new ArrayList<>();

        public boolean parse(JSONObject jsonRule) {
            JsonUtils.getStringOrDefault(jsonRule, StringDecoder2.decodeString(new byte[]{}, 248), "");
            try {
                // If the names array is missing or an element is unreadable, the JSONException is
                // caught, names keeps what was added so far, and codes is skipped.
                JSONArray jsonTokens = jsonRule.getJSONArray(StringDecoder2.decodeString(new byte[]{-55, -96, -60, -73}, 186));
                for (int k = 0; k < jsonTokens.length(); k++) {
                    names.add(jsonTokens.getString(k));
                }
                if (jsonRule.has(StringDecoder2.decodeString(new byte[]{}, 225))) {
                    jsonTokens = jsonRule.getJSONArray(StringDecoder.decodeString(new byte[]{}, 43));
                    for (int k = 0; k < jsonTokens.length(); k++) {
                        codes.add(jsonTokens.getInt(k));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always true, so loadRules keeps every rule object, even one whose arrays failed to
            // read.
            return true;
        }
    }

    public static class RuleList extends ArrayList<Rule> {

    }

    public static class Category {
        public final ArrayList<Entry> entries = new ArrayList<>();
        public String name;

        /**
         * Linear scan comparing names case-insensitively; the first match wins and a null
         * entryName never matches.
         */
        public Entry findEntry(String entryName) {
            if (entries.size() > 0) {
                for (int i = 0; i < entries.size(); i ++) {
                    Entry entry = entries.get(i);
                    String name = Entry.nameOf(entry);
                    if (name.equalsIgnoreCase(entryName)) return entry;
                }
            }
            return null;
        }

        public static String nameOf(Category category) {
            return category.name;
        }

        public ArrayList<Entry> getEntries() {
            return this.entries;
        }

        /**
         * Each entry's value is set to this category's name before it parses, so name must be
         * assigned first, as parse does; array elements that are not objects are logged and
         * skipped.
         */
        public void parseEntries(JSONArray entries) {
            for (int i = 0; i < entries.length(); i++) {
                try {
                    Entry entry = new Entry();
                    Entry.setValue(entry, this.name);
                    if (entry.parse(entries.getJSONObject(i))) this.entries.add(entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns true only when the entries key is present, even if that array fails to read;
         * categories without it are dropped by loadCategories.
         */
        public boolean parse(JSONObject sec) {
            name = JsonUtils.getStringOrDefault(sec, StringDecoder.decodeString(new byte[]{}, 37), "");
            JsonUtils.getStringOrDefault(sec, StringDecoder.decodeString(new byte[]{}, 198), "");
            JsonUtils.getStringOrDefault(sec, StringDecoder2.decodeString(new byte[]{}, 26), "");
            if (sec.has(StringDecoder.decodeString(new byte[]{}, 230))) {
                try {
                    parseEntries(sec.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 242)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }

    public static class Entry {
        public String title;
        public int order;
        public String value;
        public String name;
        public String icon;
        public String description;

        public static String nameOf(Entry entry) {
            return entry.name;
        }

        public static String setValue(Entry entry, String value) {
            return entry.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getTitle() {
            return this.title;
        }

        public int getOrder() {
            return order;
        }

        /**
         * Strings default to the empty string and both numbers to -1 when missing; the method
         * always returns true.
         */
        public boolean parse(JSONObject entry){
            name = JsonUtils.getStringOrDefault(entry, StringDecoder2.decodeString(new byte[]{}, 31), "");
            title = JsonUtils.getStringOrDefault(entry, StringDecoder.decodeString(new byte[]{}, 250), "");
            JsonUtils.getStringOrDefault(entry, StringDecoder2.decodeString(new byte[]{}, 157), "");
            icon = JsonUtils.getStringOrDefault(entry, StringDecoder2.decodeString(new byte[]{}, 42), "");
            JsonUtils.getIntOrDefault(entry, StringDecoder.decodeString(new byte[]{}, 190), -1);
            order = JsonUtils.getIntOrDefault(entry,  StringDecoder2.decodeString(new byte[]{}, 224), -1);
            description = JsonUtils.getStringOrDefault(entry, StringDecoder.decodeString(new byte[]{}, 233), "");
            return true;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }
    }


    public static class Section {
        public String type;
        public int priority;
        public String label;
        public String url;

        /**
         * Remains null unless the query string is non-empty.
         */
        public String[] tags = null;

        /**
         * Flattens the section's fields into string pairs; extras are merged in afterwards, so an
         * extra with the same key overrides a field.
         */
        public final HashMap<String, String> attributes = new HashMap<>();
        public HashMap<String, String> extras = null;

        public boolean parse(JSONObject sec){
            type = JsonUtils.getStringOrDefault(sec, StringDecoder2.decodeString(new byte[]{}, 177),"");
            label = JsonUtils.getStringOrDefault(sec, StringDecoder2.decodeString(new byte[]{}, 26),"");
            url = JsonUtils.getStringOrDefault(sec, StringDecoder.decodeString(new byte[]{}, 64),"");
            // A missing priority defaults to 100, which the attributes map then stores as the text
            // "100".
            priority = JsonUtils.getIntOrDefault(sec, StringDecoder2.decodeString(new byte[]{}, 62),100);
            String query = JsonUtils.getStringOrDefault(sec, StringDecoder2.decodeString(new byte[]{}, 27),"");
            if (!TextUtils.isEmpty(query)) {
                // String.split treats its argument as a regular expression and drops trailing
                // empty pieces.
                tags = query.split(StringDecoder2.decodeString(new byte[]{},37));
            }

            attributes.put(StringDecoder2.decodeString(new byte[]{}, 110), type);
            attributes.put(StringDecoder2.decodeString(new byte[]{}, 163), label);
            attributes.put(StringDecoder2.decodeString(new byte[]{}, 90), url);
            attributes.put(StringDecoder.decodeString(new byte[]{}, 59), priority +"");

            if (tags != null) {
                // Rejoins the tags with a separator after each one and then cuts one trailing
                // character; with a one-character separator s, tags a and b give "asbs", trimmed
                // to "asb".
                String tag = "";
                for (String t : tags) {
                    tag += t;
                    tag += StringDecoder2.decodeString(new byte[]{},220);
                }
                tag = tag.substring(0, tag.length() - 1);
                attributes.put(StringDecoder2.decodeString(new byte[]{},159), tag);
            }

            if (sec.has(StringDecoder.decodeString(new byte[]{}, 252))) {
                try {
                    // The map is created before the object is read, so a failed read leaves an
                    // empty map rather than null; pairs added before a failure stay in both maps.
                    extras = new HashMap<>();
                    JSONObject jo = sec.getJSONObject(StringDecoder2.decodeString(new byte[]{},105));
                    JSONArray keys = jo.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            extras.put(keys.getString(i), jo.getString(keys.getString(i)));
                            attributes.put(keys.getString(i), jo.getString(keys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    public String getNotice() {
        return notice;
    }

    public String getSource() {
        return source;
    }


    /**
     * Returns true only when all three list keys are present and each array is non-empty; it
     * checks array length, not how many items actually parsed.
     */
    public final boolean parseJson(String json) {
        boolean categoriesAdded = false;
        boolean sectionsAdded = false;
        boolean rulesAdded = false;
        try {
            JSONObject configJson = new JSONObject(json);

            if (configJson.has(StringDecoder.decodeString(new byte[]{}, 40))) {
                categoriesAdded = loadCategories(configJson.getJSONArray(StringDecoder2.decodeString(new byte[]{},87)));
            }

            if (configJson.has(StringDecoder2.decodeString(new byte[]{},228))) {
                sectionsAdded = loadSections(configJson.getJSONArray(StringDecoder.decodeString(new byte[]{},94)));
            }

            if (configJson.has(StringDecoder.decodeString(new byte[]{},42))) {
                rulesAdded = loadRules(configJson.getJSONArray(StringDecoder2.decodeString(new byte[]{},234)));
            }

            // a failure in the remaining fields keeps the result of the lists above
            try {
                if (configJson.has(StringDecoder.decodeString(new byte[]{},105))) {
                    // Only the integer 1 enables the config; any other integer leaves it disabled.
                    enabled = configJson.getInt(StringDecoder2.decodeString(new byte[]{},85)) == 1;
                }

                // These values are read and discarded; a value of the wrong type throws, which
                // ends this inner block early and skips the enabled and notice reads that follow
                // it.
                if (configJson.has(StringDecoder2.decodeString(new byte[]{},203))) configJson.getString(StringDecoder.decodeString(new byte[]{},88));
                if (configJson.has(StringDecoder2.decodeString(new byte[]{},117))) configJson.getString(StringDecoder2.decodeString(new byte[]{},28));
                if (configJson.has(StringDecoder.decodeString(new byte[]{},6))) configJson.getString(StringDecoder.decodeString(new byte[]{},65));

                if (configJson.has(StringDecoder.decodeString(new byte[]{},243))) {
                    // The param value is a string that itself holds JSON and is parsed a second
                    // time; optString gives an empty string when the notice key is absent.
                    String paramStr = configJson.getString(StringDecoder2.decodeString(new byte[]{},132));
                    if (!TextUtils.isEmpty(paramStr)) {
                        JSONObject param = new JSONObject(paramStr);
                        notice = param.optString(StringDecoder2.decodeString(new byte[]{},192));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            // Reached on invalid JSON or a list key whose value is not an array; lists loaded
            // before the failure stay filled but the result is false.
            e.printStackTrace();
            return false;
        }
        return categoriesAdded && sectionsAdded && rulesAdded;
    }

    /**
     * Clearing first makes a repeated call replace the list. Elements that are not objects are
     * skipped, yet any non-empty input returns true; two non-object elements give true with an
     * empty list.
     */
    public final boolean loadSections(JSONArray sections) {
        this.sections.clear();
        for (int i = 0; i < sections.length(); i ++) {
            try {
                JSONObject sectionJson = sections.getJSONObject(i);
                Section section = new Section();
                if (section.parse(sectionJson)) this.sections.add(section);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sections.length() > 0;
    }

    /**
     * Works like loadSections; since Rule.parse always returns true, every object element becomes
     * a rule.
     */
    public final boolean loadRules(JSONArray rules) {
        this.rules.clear();
        for (int i = 0; i < rules.length(); i++) {
            try {
                JSONObject ruleJson = rules.getJSONObject(i);
                Rule rule = new Rule();
                if (rule.parse(ruleJson)) this.rules.add(rule);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rules.length() > 0;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing RemoteConfig, unlike the
     * other list types.
     */
    public class SectionList extends ArrayList<Section>{

    }
    public static class CategoryList extends ArrayList<Category>{

    }

    public CategoryList getCategories() {
        return this.categories;
    }

    /**
     * Works like loadSections, but categories lacking an entries key are left out of the list.
     */
    public final boolean loadCategories(JSONArray categories) {
        this.categories.clear();
        for (int i = 0; i < categories.length(); i ++) {
            try {
                JSONObject categoryJson = categories.getJSONObject(i);
                Category category = new Category();
                if (category.parse(categoryJson)) this.categories.add(category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categories.length() > 0;
    }

    public RemoteConfig() {
        // The decoded value is discarded.
        StringDecoder.decodeString(new byte[]{},191);

    }

    /**
     * Both names must be non-empty. The search stops at the first category whose lowercased name
     * matches and returns that category's lookup result even when it is null, so later categories
     * with the same name are never searched.
     */
    public Entry findEntry(String categoryName, String name) {
        if (this.categories.size() > 0 && !TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(name)) {
            for (int i = 0; i < this.categories.size(); i ++) {
                if (this.categories.get(i) != null && Category.nameOf(this.categories.get(i)).toLowerCase().equals(categoryName.toLowerCase())) {
                    return this.categories.get(i).findEntry(name);
                }
            }
        }
        return null;
    }

}
