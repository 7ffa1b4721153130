/*
 * Both the version and the name come straight from system properties through DeviceUtil, one key
 * each, with no fallback or cleanup.
 */
package app.rominfo;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class SystemPropRomInfo extends RomInfo {

    @Override
    public String getRomVersion() {
        return DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[] {}, 77));
    }

    @Override
    public String getRomName() {
        return DeviceUtil.getSystemProperty(StringDecoder.decodeString(new byte[] {}, 187));
    }
}
