/*
 * Performs one SNTP exchange over UDP for each requestTime call. It sends a 48-byte client packet,
 * waits up to the timeout for the answer in the same buffer, and turns the server's transmit
 * timestamp plus half the measured round trip into milliseconds since 1970. ntpTime is replaced
 * only on success.
 */
package com.ixnevex.matrixnum.network.encrypt;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.config.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Simple SNTP client (RFC 4330): asks a time server for the current time. The setting "ntp_host"
 * (host:port), when given, stands for every time server.
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** seconds from 1900 to 1970 */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long ntpTime;

    public boolean requestTime(String host, int timeout) {
        String address = host;
        int port = NTP_PORT;
        String setting = Config.getInstance().getString("ntp_host");
        if (!TextUtils.isEmpty(setting)) {
            int colon = setting.lastIndexOf(':');
            address = colon > 0 ? setting.substring(0, colon) : setting;
            // A setting such as "host:1234" splits at the last colon. With no colon, or a leading
            // one, the whole setting is the host and port 123 is used. A non-numeric port throws
            // NumberFormatException here, outside the try.
            port = colon > 0 ? Integer.parseInt(setting.substring(colon + 1)) : NTP_PORT;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // 0x1B sets leap indicator 0, version 3 in bits 3–5 and mode 3 (client) in bits 0–2;
            // all other bytes stay zero.
            buffer[0] = 3 << 3 | 3; // version 3, mode client
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(address), port);
            long requestTicks = SystemClock.elapsedRealtime();
            socket.send(request);
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // For example, an 80 ms round trip adds 40 ms to the server's transmit time as the
            // estimated one-way delay.
            ntpTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET) + (responseTicks - requestTicks) / 2;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** the time of the last answer, in milliseconds since 1970 */
    public long getNtpTime() {
        return ntpTime;
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // A fraction of 0x80000000 adds 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }
}
