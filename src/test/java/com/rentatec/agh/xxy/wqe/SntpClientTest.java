/*
 * Runs a one-shot NTP server on a loopback UDP socket whose clock reads five seconds ahead. It
 * points SntpClient at that server by rewriting the client's port field through reflection, then
 * checks that a sync succeeds and the computed offset is within 1.5 s of 5000 ms. The server
 * thread answers one 48-byte request, echoing the client's transmit time as the originate time and
 * stamping receive and transmit with its shifted clock.
 */
package com.rentatec.agh.xxy.wqe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reflection.ReflectionAccessor;

@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {
    static final long SERVER_AHEAD_MS = 5000;
    /**
     * Seconds from 1900 to 1970: 70 years of 365 days plus 17 leap days, which is 25,567 days or
     * 2,208,988,800 s.
     */
    static final long NTP_EPOCH_OFFSET_S = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    @Test
    public void syncsWithALocalNtpServerRunningFiveSecondsAhead() throws Exception {
        final DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread serverThread = new Thread(() -> {
            try {
                byte[] buf = new byte[48];
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                server.receive(request);
                byte[] reply = new byte[48];
                reply[0] = 0x1c; // LI 0, VN 3, mode 4 (server)
                reply[1] = 1; // stratum
                // Bytes 40 to 47 of the request hold the client's transmit timestamp; copying them
                // to 24 to 31 lets the client pair the reply with its request.
                System.arraycopy(buf, 40, reply, 24, 8); // originate = client's transmit
                long now = System.currentTimeMillis() + SERVER_AHEAD_MS;
                writeSeconds(reply, 32, now);
                writeSeconds(reply, 40, now);
                server.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        serverThread.start();
        Field port = SntpClient.class.getDeclaredField("UDP_PORT");
        ReflectionAccessor.getInstance().makeAccessible(port);
        // The static port is set before the client is created and synced, so the request reaches
        // this socket.
        port.set(null, server.getLocalPort());

        SntpClient client = new SntpClient();
        boolean synced = client.syncWithServer("127.0.0.1", 5000);

        server.close();
        assertTrue(synced);
        // The 1500 ms tolerance covers whole-second timestamps and the round trip.
        assertEquals(SERVER_AHEAD_MS, client.getOffset(), 1500);
    }

    static void writeSeconds(byte[] buf, int offset, long timeMs) {
        // Only whole seconds are written, big-endian in four bytes; the fraction bytes stay 0, so
        // each stamp can be up to 999 ms early.
        long seconds = timeMs / 1000L + NTP_EPOCH_OFFSET_S;
        buf[offset] = (byte) (seconds >> 24);
        buf[offset + 1] = (byte) (seconds >> 16);
        buf[offset + 2] = (byte) (seconds >> 8);
        buf[offset + 3] = (byte) seconds;
    }
}
