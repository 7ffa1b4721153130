/*
 * Chooses a device-identifier source by matching the lowercased manufacturer name against a fixed
 * chain of substrings, then has getDeviceId delegate to that source with a fixed timeout value.
 * The constructor makes the choice once and stores it in a field, so later calls reuse the same
 * source. The first matching substring wins, so the order of the checks decides the outcome when a
 * name contains more than one of them. A separate static method reads five integer extras from a
 * sticky broadcast, using the application context kept in ApplicationContextHolder.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DeviceIdHelper {
    private Context context;
    /**
     * Stays null when the no-arg constructor is used, when the context is null, or when no
     * substring matches; getDeviceId then returns an empty string.
     */
    private BaseIdFetcher source;
    /**
     * Passed unchanged to fetchId(long) on every getDeviceId call.
     */
    private static final long timeoutMillis = 150;

    /**
     * Leaves both context and source null, so getDeviceId on such an instance returns an empty
     * string.
     */
    public DeviceIdHelper() {
    }

    // Picks the ID source matching the device manufacturer; none when nothing matches.
    public DeviceIdHelper(Context context) {
        this.context = context;
        if (context != null) {
            // Lowercasing makes the contains checks case-insensitive, for example "Acme Mobile"
            // becomes "acme mobile" and matches a probe such as "acme".
            String product = Build.MANUFACTURER.toLowerCase();
            // Once a branch matches, none of the later branches are tried.
            if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0x57))) {
                source = new ServiceIdFetcher(context);
            } else if (product.contains(StringDecoder.decodeString(new byte[]{}, 0xBA))) {
                source = new OemSourceB(context);
            } else if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0x20))) {
                source = new OemSourceC(context);
            } else if (product.contains(StringDecoder.decodeString(new byte[]{}, 0x36))) {
                source = new ProviderIdFetcher(context);
            } else if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0xB1))) {
                source = new BundleIdFetcher(context);
            } else if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0xE0))) {
                source = new OemSourceF(context);
            } else if (product.contains(StringDecoder.decodeString(new byte[]{}, 0x49))) {
                source = new OemSourceG(context);
            } else if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0x55))) {
                source = new OemSourceH(context);
            } else if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0x53))) {
                source = new ContentProviderSource(context);
            } else if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0xCD))) {
                source = new ReflectionSource(context);
            } else if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0xB2))) {
                source = new ServiceBindingSource(context);
            }
        }

    }

    /**
     * Builds a fresh source from its own chain of substring checks, returning null when the
     * context is null or nothing matches; it does not touch the source field.
     */
    private BaseIdFetcher createSource() {
        if (context == null) {
            return null;
        } else {
            String product = Build.MANUFACTURER.toLowerCase();
            if (product.contains(StringDecoder.decodeString(new byte[]{}, 0xC7))) {
                return new ServiceIdFetcher(context);
            }

            if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0xC5))) {
                return new OemSourceB(context);
            }

            if (product.contains(StringDecoder.decodeString(new byte[]{}, 0x05))) {
                return new OemSourceC(context);
            }

            if (product.contains(StringDecoder.decodeString(new byte[]{}, 0x2C))) {
                return new ProviderIdFetcher(context);
            }

            if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0x56))) {
                return new BundleIdFetcher(context);
            }

            if (product.contains(StringDecoder.decodeString(new byte[]{}, 0x34))) {
                return new OemSourceF(context);
            }
            if (product.contains(StringDecoder.decodeString(new byte[]{}, 0x23))) {
                return new OemSourceG(context);
            }
            if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0xD3))) {
                return new OemSourceH(context);
            }
            if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0x7))) {
                return new ContentProviderSource(context);
            }

            if (product.contains(StringDecoder.decodeString(new byte[]{}, 0x74))) {
                return new ReflectionSource(context);
            }

            if (product.contains(StringDecoder2.decodeString(new byte[]{}, 0x1E))) {
                return new ServiceBindingSource(context);
            }

            // Reached only when none of the eleven checks above matched.
            return null;
        }

    }

    public final String getDeviceId() {
        if (source == null) {
            return "";
        }

        // The result of the source's timed fetch is returned as is.
        return source.fetchId(timeoutMillis);
    }

    /**
     * Reads five int extras from a sticky broadcast into a map.
     * Returns whatever was collected so far if anything fails.
     */
    public static Map<String, Integer> readStickyExtras() {
        // The same map is returned on every path, so callers get an empty map rather than null
        // when nothing could be read.
        Map<String, Integer> result = new HashMap<>();
        Context appContext = ApplicationContextHolder.context;
        if (appContext == null) {
            return result;
        } else {
            try {
                IntentFilter filter = new IntentFilter(StringDecoder.decodeString(new byte[]{}, 0xD9));
                // With a null receiver this returns the current sticky intent without registering
                // anything, so nothing needs to be unregistered later.
                Intent stickyIntent = appContext.registerReceiver(null, filter);
                if (stickyIntent == null) {
                    return result;
                } else {
                    int firstExtra = stickyIntent.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 0xED), 0);
                    int secondExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 0x4A), 0);
                    // Unlike the other four extras, this one falls back to 100 instead of 0 when
                    // absent.
                    int thirdExtra = stickyIntent.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 0x62), 100);
                    int fourthExtra = stickyIntent.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 0xFB), 0);
                    int fifthExtra = stickyIntent.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 0xD7), 0);
                    // Each value is stored under its own key, decoded separately from the extra
                    // name it was read with.
                    result.put(StringDecoder.decodeString(new byte[]{}, 0x20), firstExtra);
                    result.put(StringDecoder.decodeString(new byte[]{}, 0x1E), secondExtra);
                    result.put(StringDecoder.decodeString(new byte[]{}, 0x5C), thirdExtra);
                    result.put(StringDecoder.decodeString(new byte[]{}, 0x1F), fourthExtra);
                    result.put(StringDecoder.decodeString(new byte[]{}, 0x83), fifthExtra);
                }

            } catch (Exception e) {
                // An exception while building the filter, fetching the intent or reading extras
                // returns the map as it stands, which is empty unless the puts had already run.
                return result;
            }

            return result;
        }

    }
}
