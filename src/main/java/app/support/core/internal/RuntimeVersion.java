package app.support.core.internal;

/**
 * Major version of the running Java platform, read from the "java.version" property.
 */
public final class RuntimeVersion {
    public static final int MAJOR_VERSION = parseMajorVersion(System.getProperty("java.version"));

    public static int getMajorVersion() {
        return MAJOR_VERSION;
    }

    // "1.8.0_292" -> 8, "17.0.2" -> 17; 6 when the version cannot be read
    public static int parseMajorVersion(String version) {
        if (version == null) {
            return 6;
        }
        String[] parts = version.split("[._-]");
        try {
            int first = Integer.parseInt(parts[0]);
            if (first == 1 && parts.length > 1) {
                return Integer.parseInt(parts[1]);
            }
            return first;
        } catch (NumberFormatException e) {
            return 6;
        }
    }
}
