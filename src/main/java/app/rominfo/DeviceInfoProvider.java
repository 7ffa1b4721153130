/*
 * Fills in RomInfo from android.os.Build, taking the version from the display build id and the
 * name from the manufacturer.
 */
package app.rominfo;

import android.os.Build;

public class DeviceInfoProvider extends RomInfo {

    @Override
    public String getRomVersion() {
        return Build.DISPLAY;
    }

    @Override
    public String getRomName() {
        return Build.MANUFACTURER;
    }
}
