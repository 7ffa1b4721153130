/*
 * Groups five integer channel identifiers, numbered 1001 through 1005, as constants on an
 * annotation type.
 */
package app.util4;

public @interface ChannelId {

    /**
     * 华为
     */
    int CHANNEL_HUAWEI = 1003;
    /**
     * 小米
     */
    int CHANNEL_XIAOMI = 1004;
    /**
     * 荣耀
     */
    int CHANNEL_HONOR = 1005;
    /**
     * Vivo
     */
    int CHANNEL_VIVO = 1002;
    /**
     * Oppo
     */
    int CHANNEL_OPPO = 1001;

}
