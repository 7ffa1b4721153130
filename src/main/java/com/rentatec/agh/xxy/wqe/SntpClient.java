package com.rentatec.agh.xxy.wqe;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.util.AppLog2;
import app.util.NtpTimeSync;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * SNTP (Simple Network Time Protocol) client.
 * 
 * Provides a simple way to query an NTP server for the current time,
 * compensating for network latency.
 */
public class SntpClient {

    public long offset;
    public long correctedTime;
    public long syncElapsedRealtime;


    /**
     * Validates the SNTP response header fields.
     */
    public static void validateResponse(byte li, byte mode, int stratum,
            long transmitTime) throws SntpException {
        // Leap indicator 3: server clock not synchronized
        if (li == 3) {
            throw new SntpException(StringDecoder.decodeString(new byte[]{},108));
        }
        // SNTP modes: 4 = server, 5 = broadcast
        if (mode != 4 && mode != 5) {
            throw new SntpException(StringDecoder.decodeString(new byte[]{},216) + mode);
        }
        if (stratum == 0 || stratum > 15) {
            throw new SntpException(StringDecoder.decodeString(new byte[]{},42) + stratum);
        }
        if (transmitTime == 0) {
            throw new SntpException(StringDecoder.decodeString(new byte[]{},68));
        }
    }

    public long getSyncElapsedRealtime() {
        return syncElapsedRealtime;
    }

    private static int UDP_PORT = 123;

    public static class SntpException extends Exception {
        public SntpException(String s) {
            super(s);
        }
    }

    /**
     * Seconds between NTP epoch (1900-01-01) and Unix epoch (1970-01-01).
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Writes a timestamp in NTP format to the buffer starting at the given offset.
     */
    public final void writeTimestamp(byte[] buf, int offset, long timeMs) {
        if (timeMs == 0) {
            Arrays.fill(buf, offset, offset + 8, (byte) 0x00);
            return;
        }
        long unixSeconds = timeMs / 1000L;
        long ntpSeconds = unixSeconds + OFFSET_1900_TO_1970;
        buf[offset++] = (byte) (ntpSeconds >> 24);
        buf[offset++] = (byte) (ntpSeconds >> 16);
        buf[offset++] = (byte) (ntpSeconds >> 8);
        buf[offset++] = (byte) (ntpSeconds >> 0);

        long fraction = ((timeMs - unixSeconds * 1000L) * (1L << 32)) / 1000L;

        buf[offset++] = (byte) (fraction >> 24);
        buf[offset++] = (byte) (fraction >> 16);
        buf[offset++] = (byte) (fraction >> 8);

        // Lowest fraction byte is filled with a pseudo-random value
        buf[offset++] = (byte) (Math.random() * 255.0);
    }

    /**
     * Returns the corrected time at the moment of the last sync.
     */
    public long getCorrectedTime() {
        return correctedTime;
    }

    /**
     * Returns the clock offset between system time and SNTP server time.
     */
    public long getOffset() {
        return offset;
    }
    public boolean syncWithServer(String host, int timeout) {
        // SNTP packet (48 bytes):
        // 0 - LI/VN/Mode
        // 1 - Stratum
        // 24 - Originate Timestamp
        // 32 - Receive Timestamp
        // 40 - Transmit Timestamp

        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);

            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            byte[] buf = new byte[48];
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address,
                    UDP_PORT);

            // Write the request: LI=0, VN=3, Mode=3 (client)
            buf[0] = 27;

            long requestSentWall = System.currentTimeMillis();
            long requestSentElapsed = SystemClock.elapsedRealtime();

            writeTimestamp(buf, 40, requestSentWall);

            socket.send(packet);

            // Read the response
            packet = new DatagramPacket(buf, buf.length);
            socket.receive(packet);

            long responseReceivedElapsed = SystemClock.elapsedRealtime();
            long responseDelay = responseReceivedElapsed - requestSentElapsed;
            long estimatedServerTime = requestSentWall + responseDelay;

            byte mode = (byte) (buf[0] & 0x7);
            byte li = (byte) ((buf[0] >> 6) & 0x3);
            int stratum = buf[1] & 0xff;

            long originateTime = readTimestamp(buf, 24);
            long receiveTime = readTimestamp(buf, 32);
            long transmitTime = readTimestamp(buf, 40);

            validateResponse(li, mode, stratum, transmitTime);

            // roundtrip = delay - serverProcessingTime
            //   transmitTime - receiveTime = dwell(server holds packet)
            long delay = responseDelay - (transmitTime - receiveTime);

            // offset = [(T1-T0) + (T2-T3)] / 2
            //   = [(receiveTime - originateTime) + (transmitTime - estimatedServerTime)] / 2
            long offset = ((receiveTime - originateTime) +
                    (transmitTime - estimatedServerTime)) / 2;

            AppLog2.logInfo(NtpTimeSync.TAG, StringDecoder2.decodeString(new byte[]{},123) + address.toString()
                    + StringDecoder2.decodeString(new byte[]{},231) + delay);
            AppLog2.logInfo(NtpTimeSync.TAG,
                    StringDecoder.decodeString(new byte[]{},61) + delay + StringDecoder2.decodeString(new byte[]{},73)
                            + offset +
                            StringDecoder2.decodeString(new byte[]{},133));

            this.offset = offset;
            this.correctedTime = estimatedServerTime + offset;
            this.syncElapsedRealtime = responseReceivedElapsed;
            return true;

        } catch (Exception e) {
            AppLog2.logInfo(NtpTimeSync.TAG, StringDecoder2.decodeString(new byte[]{},127) + host +
                    StringDecoder.decodeString(new byte[]{},126) + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    /**
     * Reads a 32-bit unsigned integer from the buffer (big-endian).
     */
    public final long readUInt32(byte[] buf, int offset) {
        int b0 = buf[offset];
        int b1 = buf[offset + 1];
        int b2 = buf[offset + 2];
        int b3 = buf[offset + 3];

        // Convert signed bytes to unsigned
        if ((b0 & 0x80) == 0x80)
            b0 = (b0 & 0x7F) + 0x80;
        if ((b1 & 0x80) == 0x80)
            b1 = (b1 & 0x7F) + 0x80;
        if ((b2 & 0x80) == 0x80)
            b2 = (b2 & 0x7F) + 0x80;
        if ((b3 & 0x80) == 0x80)
            b3 = (b3 & 0x7F) + 0x80;

        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8)
                + (long) b3;
    }

    /**
     * Reads an NTP timestamp (64-bit) and converts to Unix time (milliseconds).
     */
    public final long readTimestamp(byte[] buf, int offset) {
        long seconds = readUInt32(buf, offset);
        long fraction = readUInt32(buf, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return ((seconds - OFFSET_1900_TO_1970) * 1000L)
                + ((fraction * 1000L) / 0x100000000L);
    }
}
