/*
 * Parses a string to a float and falls back to a caller-chosen default instead of throwing.
 */
package app.image.decode;

/**
 * 浮点解析类
 *
 */
public class FloatParser {
    /**
     * 字符串直接解析为Float
     */
    public static float parseFloatOrDefault(String s, float defaultValue) {
        try {
            return Float.parseFloat(s);
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
