/*
 * Holds a module's id, version, level, path, name, count and enabled flag. It converts these to
 * and from JSON and orders modules by version. toJson and fromJson cover only those seven fields,
 * so status, digest and minVersion are lost on a round trip. The JSON keys come from the decoders,
 * and a round trip works only if the indices in toJson and fromJson produce the same keys.
 */
package com.vivo.unionsdk.update;

import org.json.JSONObject;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ModuleInfo implements Comparable<ModuleInfo> {
    public String id;
    public int version;
    public int level;
    public String path;
    public String name;
    public int count;
    public boolean enabled;
    // install state of a downloaded plugin (ApkInstallHelper)
    public int status;
    public String digest;
    public int minVersion;

    /**
     * Any exception during serialization gives an empty string instead of being thrown.
     */
    public static String toJson(ModuleInfo info) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decodeString(new byte[0], 222), info.id);
            obj.put(StringDecoder.decodeString(new byte[0], 145), info.version);
            obj.put(StringDecoder2.decodeString(new byte[0], 161), info.level);
            obj.put(StringDecoder.decodeString(new byte[0], 126), info.path);
            obj.put(StringDecoder.decodeString(new byte[0], 188), info.name);
            obj.put(StringDecoder.decodeString(new byte[0], 140), info.count);
            obj.put(StringDecoder2.decodeString(new byte[0], 183), info.enabled);
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int compareTo(ModuleInfo another) {
        if (another == null) {
            return 1;
        }
        // Orders by version, ascending. For example, version 5 compared with version 3 gives 2, so
        // 5 sorts after 3. A null argument counts as smaller.
        return version - another.version;
    }

    @Override
    public String toString() {
        // If serialization failed, the JSON part in the middle is the empty string.
        return StringDecoder2.decodeString(new byte[0], 95) + toJson(this) + StringDecoder2.decodeString(new byte[0], 228);
    }

    /**
     * Uses the strict getters, so a missing key, a value of the wrong type or malformed input
     * returns null rather than a partly filled object.
     */
    public static ModuleInfo fromJson(String jsonStr) {
        try {
            ModuleInfo info = new ModuleInfo();
            JSONObject obj = new JSONObject(jsonStr);
            info.id = obj.getString(StringDecoder.decodeString(new byte[0], 193));
            info.version = obj.getInt(StringDecoder.decodeString(new byte[0], 47));
            info.level = obj.getInt(StringDecoder.decodeString(new byte[0], 171));
            info.path = obj.getString(StringDecoder.decodeString(new byte[0], 89));
            info.name = obj.getString(StringDecoder.decodeString(new byte[0], 181));
            info.count = obj.getInt(StringDecoder.decodeString(new byte[0], 86));
            info.enabled = obj.getBoolean(StringDecoder2.decodeString(new byte[0], 142));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
