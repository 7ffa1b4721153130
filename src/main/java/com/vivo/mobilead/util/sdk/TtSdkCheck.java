package com.vivo.mobilead.util.sdk;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import strings.decode.StringDecoder2;

/**
 * @description:  穿山甲广告 SDK Version 检测工具类
 */
public class TtSdkCheck {

    /**
     * 判断穿山甲广告 SDK Version 是否与预期值一致
     *
     * @return boolean
     */
    public static boolean isTtSdk() {
        String mArchOne = TTAdSdk.getAdManager().getSDKVersion();
        String mArchTwo = StringDecoder2.decodeString(new byte[]{}, 137);
        return mArchTwo.equals(mArchOne);

    }
}
