/*
 * Returns true only when the device manufacturer from ScreenUtil equals the string StringDecoder
 * yields for index 56; a null manufacturer gives false.
 */
package com.vivo.mobilead.util.sdk;

import device.info.ScreenUtil;

import strings.decode.StringDecoder;

public class SdkNameCheck {

    public static boolean isMatched() {
        String mArchOne = ScreenUtil.getManufacturer();
        String mArchTwo = StringDecoder.decodeString(new byte[]{}, 56);
        return mArchTwo.equals(mArchOne);
    }
}
