package app.image.decode;

import strings.decode.StringDecoder;
import app.sdk.core.image.ad.runtime.AdRuntime;

public class TaskGuard {
    public static boolean checkAccess() {
        AdRuntime.getInstance().getConfig().getValue(StringDecoder.decodeString(new byte[]{}, 129), 1);
        throw null;
    }
}
