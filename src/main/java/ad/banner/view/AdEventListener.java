package ad.banner.view;

import ad.nativebridge.AdHost;

/**
 * 广告内部回调类
 */
public interface AdEventListener {

    /**
     * 将相关的广告样式与数据绑定
     */
    void bindAd(AdHost view);

    public void close();

    /**
     * Event details come in data; onClick takes no arguments.
     */
    void onAdEvent(AdEventData data);

    void onClick();

    /**
     * Who hears that the ad view closed
     */
    void onRegister(CloseListener listener);

}
