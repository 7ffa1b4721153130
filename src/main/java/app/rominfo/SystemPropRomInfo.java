package app.rominfo;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.guard.text.codec.strings.ByteStringDecoder;
import app.guard.text.codec.strings.StringDecoder;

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
