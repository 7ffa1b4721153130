/*
 * Collects static fields of a class chosen at run time into a name-to-text map, keeping only
 * fields whose lower-cased names occur in a key string. With includeExtraField, one extra named
 * field is read first and a different key string is used. Every failure is swallowed, so callers
 * get whatever entries were gathered before the error, possibly an empty map.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.vivo.mobilead.antifraud.util.ReflectUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class StaticFieldCollector {

    public static HashMap<String, String> getStaticFieldValues(final boolean includeExtraField) {
        HashMap< String, String> fieldValues = new HashMap<String, String>();
        try {

            final String className = StringDecoder.decodeString(new byte[]{}, 45);
            Field[] fields = ReflectUtils.getFields(className);

            String targetKeys;
            if (includeExtraField) {
                try {
                    // A failure reading the extra field is caught here so the main field scan
                    // still runs.
                    Object extraValue = ReflectUtils.getFieldValue(className, StringDecoder.decodeString(new byte[]{}, 42));
                    if(extraValue != null) {
                        fieldValues.put(StringDecoder.decodeString(new byte[]{}, 19), extraValue.toString());
                    }
                } catch (Throwable e ) {
                }
                targetKeys = StringDecoder2.decodeString(new byte[]{}, 170);
            } else {
                targetKeys = StringDecoder.decodeString(new byte[]{}, 85);
            }
            targetKeys = StringUtils.decode(targetKeys);

            // 只收集名字（小写）出现在目标列表中的静态字段
            for (Field f : fields) {
                f.setAccessible(true);
                String key = f.getName().toLowerCase();
                // contains is a substring test on the whole key string, so a short name like "id"
                // matches wherever it appears, not only as a full entry.
                if (targetKeys.contains(key)) {
                    // f.get(null) only works for static fields; an instance field or a null value
                    // throws here, and the outer catch ends the loop, dropping every later field.
                    String value = f.get(null).toString();
                    fieldValues.put(key, value);
                }

            }
        } catch (Exception e) {
        }
        return fieldValues;
    }
}
