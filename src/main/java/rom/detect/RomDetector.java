/*
 * Works out which vendor build of Android the device runs and its version string, and caches the
 * answer for the life of the process. detectRomInfo lowercases Build.BRAND and Build.MANUFACTURER
 * and tests them with containsAny against a fixed sequence of key groups. The first group that
 * matches names the brand and chooses which system property is read as the version.
 * getSystemProperty tries a reflected Build method, a child process, a properties file under the
 * system root and a reflected static getter in turn. It then falls back to Build.DISPLAY and a
 * fixed default. The reflected method is kept in a static field shared by all callers.
 */
package rom.detect;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class RomDetector {
    /**
     * Each brandKeys group is matched as substrings of the lowercased brand and manufacturer;
     * element 0 also becomes RomInfo.brand when the group matches.
     */
    public static final String[] brandKeysA = new String[]{};

    public static final String[] brandKeysB = new String[]{StringDecoder2.decodeString(new byte[]{}, 179)};

    public static final String[] brandKeysC = new String[]{};

    public static final String[] brandKeysD = new String[]{StringDecoder2.decodeString(new byte[]{}, 177)};

    public static final String[] brandKeysE = new String[]{};

    public static final String[] brandKeysF = new String[]{StringDecoder2.decodeString(new byte[]{}, 155), StringDecoder2.decodeString(new byte[]{}, 186)};

    public static final String[] brandKeysG = new String[]{StringDecoder2.decodeString(new byte[]{}, 191)};

    public static final String[] brandKeysH = new String[]{};

    public static final String[] brandKeysI = new String[]{};

    public static final String[] brandKeysJ = new String[]{};

    public static final String[] brandKeysK = new String[]{StringDecoder2.decodeString(new byte[]{}, 112), StringDecoder2.decodeString(new byte[]{}, 210)};

    public static final String[] brandKeysL = new String[]{};

    public static final String[] brandKeysM = new String[]{};

    public static final String[] brandKeysN = new String[]{};

    public static final String[] brandKeysO = new String[]{};

    public static final String[] brandKeysP = new String[]{};

    public static final String[] brandKeysQ = new String[]{};

    public static final String[] brandKeysR = new String[]{};

    public static final String[] brandKeysS = new String[]{};

    public static final String[] brandKeysT = new String[]{};

    /**
     * Filled by the first detectRomInfo call and returned unchanged afterwards; setting it back to
     * null makes the next call detect again.
     */
    public static RomInfo cachedInfo = null;
    /**
     * Set once under the class lock in getSystemProperty; it stays null if the lookup fails, so
     * the next call retries the lookup.
     */
    public static Method propertyGetter = null;

    /**
     * ROM信息类
     */
    public static class RomInfo {
        /**
         * Either the first key of the matching group or, when none matches, the lowercased
         * manufacturer.
         */
        public String brand;

        /**
         * Whatever getSystemProperty returned for the chosen key, after the optional split for the
         * first group.
         */
        public String version;

        @Override
        public String toString() {
            // Joins decoded separator strings around the two fields; a field that detection has
            // not set prints as null.
            return StringDecoder.decodeString(new byte[]{}, 212) + brand + StringDecoder2.decodeString(new byte[]{}, 222) + version + StringDecoder2.decodeString(new byte[]{}, 93);
        }
    }

    /**
     * 检测当前设备的ROM信息
     *
     * @return RomInfo ROM信息
     */
    public static RomInfo detectRomInfo() {

        // The new object goes into the cache before brand and version are set; every later call
        // returns it without running detection again.
        if (null == cachedInfo) {
            cachedInfo = new RomInfo();
        } else {
            return cachedInfo;
        }
        // The decoded default is kept when Build.BRAND is empty or reading it throws; otherwise
        // the lowercased brand replaces it.
        String brandName = StringDecoder2.decodeString(new byte[]{}, 17);
        try {
            final String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                brandName = brand.toLowerCase();
            }
        } catch(Throwable ignored) {
        }
        // Same pattern for the manufacturer; this value also becomes the brand when no group
        // matches at the end.
        String manufacturerName = StringDecoder2.decodeString(new byte[]{}, 40);
        try {
            final String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                manufacturerName = manufacturer.toLowerCase();
            }
        } catch(Throwable ignored) {
        }
        // Groups are tested in this fixed order and the first match returns, so a device whose
        // names contain keys from two groups is reported under the earlier one.
        if (containsAny(brandName, manufacturerName, brandKeysA)) {
            cachedInfo.brand = brandKeysA[0];
            String version = getSystemProperty(StringDecoder2.decodeString(new byte[]{},0));
            // String.split treats the separator as a regular expression. When the value splits
            // into several pieces, only the piece at index 1 is kept and the rest is dropped. A
            // value that does not split stays whole.
            String[] ss = version.split(StringDecoder.decodeString(new byte[]{},180));
            if (ss.length > 1) {
                cachedInfo.version = ss[1];
            } else {
                cachedInfo.version = version;
            }
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysB)) {
            cachedInfo.brand = brandKeysB[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decodeString(new byte[]{},78));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysC)) {
            cachedInfo.brand = brandKeysC[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decodeString(new byte[]{},83));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysD)) {
            cachedInfo.brand = brandKeysD[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decodeString(new byte[]{},108));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysE)) {
            cachedInfo.brand = brandKeysE[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decodeString(new byte[]{},105));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysF)) {
            cachedInfo.brand = brandKeysF[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decodeString(new byte[]{},236));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysG)) {
            cachedInfo.brand = brandKeysG[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decodeString(new byte[]{},233));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysH)) {
            cachedInfo.brand = brandKeysH[0];
            cachedInfo.version = getSystemProperty(StringDecoder.decodeString(new byte[]{},173));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysI)) {
            cachedInfo.brand = brandKeysI[0];
            cachedInfo.version = getSystemProperty(StringDecoder2.decodeString(new byte[]{},208));
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysJ)) {
            cachedInfo.brand = brandKeysJ[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysK)) {
            cachedInfo.brand = brandKeysK[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysL)) {
            cachedInfo.brand = brandKeysL[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysM)) {
            cachedInfo.brand = brandKeysM[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysN)) {
            cachedInfo.brand = brandKeysN[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysO)) {
            cachedInfo.brand = brandKeysO[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysP)) {
            cachedInfo.brand = brandKeysP[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysQ)) {
            cachedInfo.brand = brandKeysQ[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysR)) {
            cachedInfo.brand = brandKeysR[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysS)) {
            cachedInfo.brand = brandKeysS[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        if (containsAny(brandName, manufacturerName, brandKeysT)) {
            cachedInfo.brand = brandKeysT[0];
            cachedInfo.version = getSystemProperty("");
            return cachedInfo;
        }
        // No group matched, so the lowercased manufacturer, or its default, names the brand.
        cachedInfo.brand = manufacturerName;
        // An empty key makes getSystemProperty return an empty string at once, so version is empty
        // on this path.
        cachedInfo.version = getSystemProperty("");
        return cachedInfo;
    }

    /**
     * Returns true on the first key found inside either name. It returns false for an empty keys
     * array. With keys {"ab","cd"}, the brand "xcdx" matches on the second key.
     */
    public static boolean containsAny(String brandName, String manufacturerName, String... keys) {
        for (String key : keys) {
            if (brandName.contains(key) || manufacturerName.contains(key)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSecondaryBrand() {
        // equals is called on the key, so a null detected brand gives false; the call also runs
        // and caches detection if it has not run yet.
        return brandKeysB[0].equals(detectRomInfo().brand);
    }

    public static String getSystemProperty(String key) {
        // An empty or null key returns an empty string immediately, skipping every source and also
        // the DISPLAY and default fallbacks below.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String prop = "";
        // Only the lookup is serialised on the class, so one thread at a time assigns
        // propertyGetter; the invoke below runs outside the lock.
        synchronized (RomDetector.class) {
            if (propertyGetter == null) {
                try {
                    String methodName = StringDecoder2.decodeString(new byte[]{}, 195);
                    Method method = Build.class.getDeclaredMethod(methodName, String.class);
                    if (method != null) {
                        // setAccessible lets a non-public method be invoked through reflection.
                        method.setAccessible(true);
                        propertyGetter = method;
                    }
                } catch (NoSuchMethodException e) {
                    // propertyGetter stays null here, so each later call repeats the lookup and
                    // prints the trace again.
                    e.printStackTrace();
                }
            }
        }
        if (propertyGetter != null) {
            try {
                // Static method, hence the null receiver. A non-empty result returns at once and
                // skips every other source. An empty result or any exception falls through to the
                // next source.
                prop = (String)propertyGetter.invoke(null, key);
                if (!TextUtils.isEmpty(prop)) {
                    return prop;
                }
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(key)) {
            // fall back to reading the property through a child process
            BufferedReader bufferedReader = null;
            try {
                // Runs a decoded command with the key appended and reads only the first line of
                // output. readLine gives null if the process writes nothing, and the isEmpty check
                // below treats that as empty.
                Process process = Runtime.getRuntime().exec(StringDecoder2.decodeString(new byte[]{}, 6)+ key);
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                prop = bufferedReader.readLine();
            } catch (IOException e) {
            } finally {
                if (bufferedReader != null) {
                    try {
                        // A close failure is ignored; prop already holds whatever was read.
                        bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Reached only when the command produced nothing usable; prop is reset to empty so
            // later checks see a string rather than null.
            if (TextUtils.isEmpty(prop)) {
                prop = "";
                try {
                    Properties properties = new Properties();

                    // Loads a properties file under Environment.getRootDirectory(). getProperty
                    // returns empty when the key is absent, and any read or parse error leaves
                    // prop empty.
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder2.decodeString(new byte[]{}, 90))));
                    prop = properties.getProperty(key, "");
                } catch(Exception e) {
                }
                // The last reflective source is tried only below Android 9 (API 28, P); on newer
                // releases an empty prop goes straight to the DISPLAY fallback.
                if (TextUtils.isEmpty(prop) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        Class<?> clazz = Class.forName(StringDecoder2.decodeString(new byte[]{}, 241));
                        String methodName = StringDecoder.decodeString(new byte[]{}, 237);
                        Method method = clazz.getMethod(methodName, String.class, String.class);
                        // The class object is passed as receiver, which is ignored for a static
                        // method; the second argument is the default returned when the key is
                        // unset.
                        prop = (String)method.invoke(clazz, key, "");
                    } catch(Exception e) {
                        prop = "";
                    }
                }
            }
        }
        // A result that is empty or equals a decoded sentinel is replaced by the lowercased
        // Build.DISPLAY, but only when that is non-empty.
        if (TextUtils.isEmpty(prop) || prop.equals(StringDecoder.decodeString(new byte[]{}, 52))) {
            try {
                final String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    prop = display.toLowerCase();
                }
            } catch(Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(prop)) {
            // Last resort: a decoded default replaces a result that is still empty after every
            // source and DISPLAY.
            prop = StringDecoder2.decodeString(new byte[]{}, 62);
        }

        return prop;
    }

}
