/*
 * Fallback used for brands detect does not list: the version is one system property read through
 * DeviceUtil and the name is Build.BRAND unchanged.
 */
package app.rominfo;

import android.os.Build;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import strings.decode.ByteStringDecoder;

public class BrandRomInfo extends RomInfo {

    @Override
    public String getRomVersion() {
        return DeviceUtil.getSystemProperty(ByteStringDecoder.decode(new byte[] {}, 226));
    }

    @Override
    public String getRomName() {
        return Build.BRAND;
    }
}
