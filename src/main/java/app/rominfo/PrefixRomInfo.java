/*
 * Reads the version from one system property, switching to a second property when the first equals
 * a fixed value, then drops the first character; the name is a constant.
 */
package app.rominfo;

import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class PrefixRomInfo extends RomInfo {
    @Override
    public String getRomVersion() {
        String fallbackKey = StringDecoder.decodeString(new byte[] {}, 190);
        String prop = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[] {}, 65));
        if (TextUtils.equals(ByteStringDecoder.decode(new byte[] {}, 237), prop)) {
            prop = DeviceUtil.getSystemProperty(fallbackKey);
        }
        // substring(1) needs at least one character; an empty property value throws
        // StringIndexOutOfBoundsException.
        prop = prop.substring(1);
        return prop;
    }

    @Override
    public String getRomName() {
        return ByteStringDecoder.decode(new byte[] {}, 102);
    }
}
