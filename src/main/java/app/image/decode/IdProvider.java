/*
 * Returns two identifiers from Utils and substitutes a fixed fallback string for each when Utils
 * returns null.
 */
package app.image.decode;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import strings.decode.StringDecoder;

/**
 * ID工具类
 */
public class IdProvider {

    /**
     * 获取标识#1
     */
    public static String getPrimaryId() {
        String id = Utils.getPrimaryId();
        if (id == null) {
            id = StringDecoder.decodeString(new byte[]{}, 254);
        }
        return id;
    }

    /**
     * 获取标识#2
     */
    public static String getSecondaryId() {
        // Applies the same null substitution as getPrimaryId, with its own fallback string.
        String id = Utils.getSecondaryId();
        if (id == null) {
            id = StringDecoder.decodeString(new byte[]{}, 72);
        }
        return id;
    }
}
