/*
 * Connection kinds NetworkSettings can cache: unknown, Wi-Fi, or 2G to 4G mobile.
 */
package app.core.ads.client.base.runtime.networkType;

public enum NetworkType {
    UNKNOWN,
    WIFI,
    NET_2G,
    NET_3G,
    NET_4G
}
