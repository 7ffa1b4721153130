/*
 * The version is one property, or a second one when the first equals a fixed value, with every
 * occurrence of a fixed substring removed. The name joins a label, a separator and a property
 * value, and a single property test picks which label and property are used.
 */
package app.rominfo;

import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class ProductRomInfo extends RomInfo {
    @Override
    public String getRomVersion() {
        String fallbackKey = StringDecoder.decodeString(new byte[] {}, 158);
        String value = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[] {}, 101));
        if (TextUtils.equals(ByteStringDecoder.decode(new byte[] {}, 30), value)) {
            value = DeviceUtil.getSystemProperty(fallbackKey);
        }
        // replace removes every occurrence of the substring, not only a leading one.
        value = value.replace(StringDecoder.decodeString(new byte[] {}, 249), "");
        return value;
    }

    @Override
    public String getRomName() {
        // All three strings are computed before the branch, although each path uses only some of
        // them.
        String defaultName = ByteStringDecoder.decode(new byte[] {}, 36);
        String fallbackName = StringDecoder.decodeString(new byte[] {}, 137);
        String fallbackKey = StringDecoder.decodeString(new byte[] {}, 39);
        String sysVal = DeviceUtil.getSystemProperty(StringDecoder.decodeString(new byte[] {}, 47));
        // On a match the name is the fallback label plus the fallbackKey property; otherwise it is
        // the default label plus the value already read.
        if (TextUtils.equals(ByteStringDecoder.decode(new byte[] {}, 156), sysVal)) {
            StringBuilder sb = new StringBuilder();
            sb.append(fallbackName);
            sb.append(StringDecoder.decodeString(new byte[] {}, 65));
            sb.append(DeviceUtil.getSystemProperty(fallbackKey));
            return sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(defaultName);
            sb.append(ByteStringDecoder.decode(new byte[] {}, 228));
            sb.append(sysVal);
            return sb.toString();
        }
    }
}
