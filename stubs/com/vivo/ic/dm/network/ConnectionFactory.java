package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the vivo download manager's connection factory (com.vivo.ic.dm.network.ConnectionFactory):
 * opens a plain URL connection, through the proxy if one is given; the network type is not used.
 */
public class ConnectionFactory {

    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public URLConnection openConnection(URL url, Proxy proxy, int networkType) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
