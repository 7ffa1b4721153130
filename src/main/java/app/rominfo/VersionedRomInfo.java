/*
 * The version is one property with a prefix removed, that prefix being another property's value
 * plus a fixed suffix. The name is one of three constants chosen by the major version number.
 */
package app.rominfo;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class VersionedRomInfo extends RomInfo {

    @Override
    public String getRomVersion() {
        String prefix = DeviceUtil.getSystemProperty(StringDecoder.decodeString(new byte[] {}, 124));
        String prop = DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[] {}, 184));
        prop = prop.replace(prefix + StringDecoder.decodeString(new byte[] {}, 246), "");
        return prop;
    }

    @Override
    public String getRomName() {
        // choose the name by the major version number
        int romVersion = 0;
        try {
            String verion = getRomVersion();
            // split takes a regular expression; the first segment is parsed, and any failure such
            // as a non-numeric segment or a null version returns the third constant instead.
            String[] segs = verion.split(ByteStringDecoder.decode(new byte[] {}, 149));
            romVersion = Integer.parseInt(segs[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return ByteStringDecoder.decode(new byte[] {}, 220);
        }
        // The test is strict: a parsed 6 takes the first constant, while 5 or less takes the
        // second.
        if (romVersion > 5) {
            return ByteStringDecoder.decode(new byte[] {}, 43);
        } else {
            return ByteStringDecoder.decode(new byte[] {}, 56);
        }
    }
}
