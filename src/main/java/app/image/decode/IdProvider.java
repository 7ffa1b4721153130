package app.image.decode;

import app.core.ads.client.device.IdSource;
import strings.decode.StringDecoder;

/**
 * ID工具类
 */
public class IdProvider {

    /**
     * 获取标识#1
     */
    public static String getPrimaryId() {
        String id = IdSource.getId();
        if (id == null) {
            id = StringDecoder.decodeString(new byte[]{}, 254);
        }
        return id;
    }

    /**
     * 获取标识#2
     */
    public static String getSecondaryId() {
        String id = IdSource.getSecondaryId();
        if (id == null) {
            id = StringDecoder.decodeString(new byte[]{}, 72);
        }
        return id;
    }
}
