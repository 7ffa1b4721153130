/*
 * Base for per-brand ROM descriptions. detect lowercases Build.BRAND and compares it with fixed
 * brand strings, returning an instance of the first matching subclass or BrandRomInfo when none
 * match. Callers then ask that object for getRomName and getRomVersion.
 */
package app.rominfo;

import android.os.Build;
import android.text.TextUtils;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public abstract class RomInfo {

    public abstract String getRomVersion();

    public abstract String getRomName();

    public RomInfo() {
        // The result is discarded, so construction changes no state.
        getClass().getSimpleName();
    }

    public static RomInfo detect() {
        // toLowerCase uses the default locale, and each comparison below expects the brand in this
        // lowered form.
        String brand = Build.BRAND.toLowerCase();

        // pick the implementation matching the device brand
        if (TextUtils.equals(brand,
                ByteStringDecoder.decode(new byte[] {}, 53))) {
            return new VersionedRomInfo();
        } else if (TextUtils.equals(brand,
                ByteStringDecoder.decode(new byte[] {}, 46))
                || TextUtils.equals(brand,
                        ByteStringDecoder.decode(new byte[] {}, 149))) {
            return new ProductRomInfo();
        } else if (TextUtils.equals(brand,
                StringDecoder.decodeString(new byte[] {}, 70))
                || TextUtils.equals(brand,
                        ByteStringDecoder.decode(new byte[] {}, 112))) {
            return new DeviceInfoProvider();
        } else if (TextUtils.equals(brand,
                StringDecoder.decodeString(new byte[] {}, 70))
                || TextUtils.equals(brand,
                        StringDecoder.decodeString(new byte[] {}, 229))
                || TextUtils.equals(brand,
                        StringDecoder.decodeString(new byte[] {}, 37))) {
            return new PrefixRomInfo();
        } else if (TextUtils.equals(brand,
                ByteStringDecoder.decode(new byte[] {}, 253))) {
            return new SystemPropRomInfo();
        } else {
            // Any brand that matches none of the strings above ends here.
            return new BrandRomInfo();
        }
    }
}
