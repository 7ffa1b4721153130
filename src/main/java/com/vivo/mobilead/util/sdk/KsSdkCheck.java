package com.vivo.mobilead.util.sdk;

import com.kwad.sdk.api.KsAdSDK;

import strings.decode.StringDecoder;

/**
 * @description: 快手广告 SDK Version 检测工具类
 */
public class KsSdkCheck {

    /**
     * 判断快手广告 SDK Version 是否与预期值一致
     *
     * @return boolean
     */
    public static boolean isKsSdk() {
        String mArchOne = KsAdSDK.getSDKVersion();
        String mArchTwo = StringDecoder.decodeString(new byte[]{}, 68);
        return mArchTwo.equals(mArchOne);

    }
}
