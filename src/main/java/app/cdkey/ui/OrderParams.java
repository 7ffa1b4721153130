/*
 * Holds one order both as public fields and as entries in a string-keyed map, and serializes only
 * that map as a JSON object in toString. Either constructor fills the fields and the map, then
 * calls buildFormattedValue to add a display text to the map. Later writes to the public fields do
 * not reach the map, so toString keeps showing the values from construction unless the map is
 * edited directly.
 */
package app.cdkey.ui;

import java.util.HashMap;
import java.util.Map;

import ad.nativebridge.AdController;
import org.json.JSONObject;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class OrderParams {

    public String name;
    public int code;
    public String formattedValue;
    public String title;
    public String label;
    public String subtitle;
    public String type;
    public int status;
    public int count;
    public int kind;
    public String source;
    /**
     * Defaults to 1, but both constructors overwrite it with 1 or 0.
     */
    public int enabled = 1;

    /**
     * Keys are decoded strings. The second constructor replaces this map with the caller's own map
     * rather than filling this one.
     */
    public Map<String, Object> values = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    // When status is 0, picks a text by kind, wraps it according to type and stores it in the values map.
    public void buildFormattedValue()
    {
        // When status is not 0 the field keeps its current value. Right after either constructor
        // that value is null, so null is what gets stored in the map.
        if (this.status == 0) {
            // Any kind other than KIND_DEFAULT takes the second text.
            this.formattedValue = this.kind == AdController.KIND_DEFAULT ? StringDecoder.decodeString(new byte[] {}, 220) : StringDecoder.decodeString(new byte[] {}, 181);
            // A null type throws NullPointerException here. The first type that matches wins, and
            // a type that matches none leaves the text without a prefix or suffix.
            if (this.type.equals(StringDecoder2.decodeString(new byte[] {}, 100))) {
                this.formattedValue = StringDecoder.decodeString(new byte[] {}, 139) + this.formattedValue + StringDecoder2.decodeString(new byte[] {}, 194);
            } else if (this.type.equals(StringDecoder.decodeString(new byte[] {}, 120))) {
                this.formattedValue = StringDecoder2.decodeString(new byte[] {}, 240) + this.formattedValue + StringDecoder.decodeString(new byte[] {}, 230);
            } else if (this.type.equals(StringDecoder.decodeString(new byte[] {}, 18))) {
                this.formattedValue = StringDecoder.decodeString(new byte[] {}, 12) + this.formattedValue + StringDecoder.decodeString(new byte[] {}, 120);
            } else if (this.type.equals(StringDecoder.decodeString(new byte[] {}, 114))) {
                this.formattedValue = StringDecoder.decodeString(new byte[] {}, 141) + this.formattedValue + StringDecoder.decodeString(new byte[] {}, 147);
            } else if (this.type.equals(StringDecoder2.decodeString(new byte[] {}, 144))) {
                this.formattedValue = StringDecoder2.decodeString(new byte[] {}, 14) + this.formattedValue + StringDecoder.decodeString(new byte[] {}, 164);
            } else if (this.type.equals(StringDecoder.decodeString(new byte[] {}, 77))) {
                this.formattedValue = StringDecoder.decodeString(new byte[] {}, 113) + this.formattedValue + StringDecoder2.decodeString(new byte[] {}, 193);
            } else if (this.type.equals(StringDecoder2.decodeString(new byte[] {}, 80))) {
                this.formattedValue = StringDecoder2.decodeString(new byte[] {}, 214) + this.formattedValue + StringDecoder.decodeString(new byte[] {}, 251);
            } else if (this.type.equals(StringDecoder2.decodeString(new byte[] {}, 81))) {
                this.formattedValue = StringDecoder.decodeString(new byte[] {}, 78) + this.formattedValue + StringDecoder2.decodeString(new byte[] {}, 212);
            } else if (this.type.equals(StringDecoder.decodeString(new byte[] {}, 174))) {
                this.formattedValue = StringDecoder2.decodeString(new byte[] {}, 175) + this.formattedValue + StringDecoder2.decodeString(new byte[] {}, 156);
            } else if (this.type.equals(StringDecoder2.decodeString(new byte[] {}, 57))) {
                this.formattedValue = StringDecoder.decodeString(new byte[] {}, 206) + this.formattedValue + StringDecoder2.decodeString(new byte[] {}, 58);
            } else if (this.type.equals(StringDecoder.decodeString(new byte[] {}, 242))) {
                this.formattedValue = StringDecoder.decodeString(new byte[] {}, 171) + this.formattedValue + StringDecoder2.decodeString(new byte[] {}, 16);
            }
        }
        // Runs for every status and replaces any earlier entry under this key. With a nonzero
        // status, calling this after setFormattedValue is how a set value reaches the map.
        values.put(StringDecoder2.decodeString(new byte[] {}, 185), this.formattedValue);
    }

    /**
     * Changes only the field, not the map, so toString still shows the old text. A later
     * buildFormattedValue overwrites it when status is 0.
     */
    public void setFormattedValue(String v){
        this.formattedValue = v;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCode() { return code; }

    /**
     * Returns 1 or 0 rather than a boolean, matching how the value is stored in the map.
     */
    public int isEnabled() {
        return enabled;
    }

    @Override
    public String toString(){
        // Built from the map alone, so fields changed after construction do not appear in the
        // output.
        JSONObject order = new JSONObject(values);
        return order.toString();
    }

    /**
     * The fields are set before buildFormattedValue is called, because that method reads status,
     * kind and type.
     */
    public OrderParams(String name,
                       int code,
                       String title,
                       String label,
                       String subtitle,
                       String type,
                       int status,
                       int count,
                       int kind,
                       String source,
                       boolean disabled){
        this.name = name;
        this.code = code;
        this.title = title;
        this.label = label;
        this.subtitle = subtitle;
        this.type = type;
        this.status = status;
        this.count = count;
        this.kind = kind;
        this.source = source;
        // Inverts the flag: disabled = true stores 0 and disabled = false stores 1. The int form
        // is what goes into the map.
        this.enabled = !disabled ? 1 : 0;

        values.put(StringDecoder.decodeString(new byte[] {}, 47), this.name);
        values.put(StringDecoder2.decodeString(new byte[] {}, 239), code);
        values.put(StringDecoder2.decodeString(new byte[] {}, 10), title);
        values.put(StringDecoder2.decodeString(new byte[] {}, 60), this.label);
        values.put(StringDecoder.decodeString(new byte[] {}, 157), this.subtitle);
        values.put(StringDecoder.decodeString(new byte[] {}, 224), this.type);
        values.put(StringDecoder.decodeString(new byte[] {}, 39), this.status);
        values.put(StringDecoder.decodeString(new byte[] {}, 21), this.count);
        values.put(StringDecoder.decodeString(new byte[] {}, 153), this.kind);
        values.put(StringDecoder.decodeString(new byte[] {}, 138), this.source);
        values.put(StringDecoder2.decodeString(new byte[] {}, 174), this.enabled);
        // Must stay after the field assignments. Called earlier, it would see status 0 and a null
        // type and throw.
        buildFormattedValue();
    }

    /**
     * Keeps a reference to the caller's map, so the entry buildFormattedValue adds appears in that
     * map too. Each (int) cast unboxes an Integer: a missing key throws NullPointerException, and
     * a Long or other boxed type throws ClassCastException.
     */
    public OrderParams(Map<String, Object> values){
        this.values = values;
        this.name = (String)values.get(StringDecoder.decodeString(new byte[] {}, 38));
        this.code = (int)values.get(StringDecoder.decodeString(new byte[] {}, 92));
        this.title = (String)values.get(StringDecoder2.decodeString(new byte[] {}, 165));
        this.label = (String)values.get(StringDecoder2.decodeString(new byte[] {}, 207));
        this.subtitle = (String)values.get(StringDecoder.decodeString(new byte[] {}, 179));
        this.type = (String)values.get(StringDecoder.decodeString(new byte[] {}, 42));
        this.status = (int)values.get(StringDecoder.decodeString(new byte[] {}, 209));
        this.count = (int)values.get(StringDecoder.decodeString(new byte[] {}, 41));
        this.kind = (int)values.get(StringDecoder2.decodeString(new byte[] {}, 161));
        this.source = (String)values.get(StringDecoder.decodeString(new byte[] {}, 138));
        this.enabled = (int)values.get(StringDecoder2.decodeString(new byte[] {}, 15));
        buildFormattedValue();
    }
}
