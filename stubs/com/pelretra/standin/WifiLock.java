package com.pelretra.standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A plain stand-in for a Wi-Fi lock, the device itself, which is not here (and for the sensors'
 * Wi-Fi gateway, which joins the network the same way). Started by a test, it does on this machine
 * what the lock does on the phone's network:
 * - it hears the esptouch smart-config the app broadcasts to UDP port 7001 (each value in three
 * datagram lengths: CRC and value high nibbles, 256 + index, CRC and value low nibbles, each plus
 * 40), and once it has every value of the configuration (total length, password length, SSID and
 * BSSID CRCs, XOR, the phone's IP, the password, the SSID) it answers the sender on port 18266 as a
 * device that joined: the total length, its BSSID and its address (127.0.0.1);
 * - then it answers the app's query on UDP port 1025 ("com.huazhicloud wifi module?" and the
 * account) with "hscloud*BSSID*SSID*address*device id*account", and tells the cloud it belongs to
 * that account (StandInBackend.joined).
 */
public final class WifiLock implements Closeable {
    private static final String QUERY = "com.huazhicloud wifi module?";

    private final String deviceId;
    private final byte[] bssid;
    private final DatagramSocket config;
    private final DatagramSocket query;
    private final int[] values = new int[256];
    private final boolean[] heard = new boolean[256];
    private volatile String ssid;
    private volatile String password;

    /** Starts the lock with its id and its 12 hex digit BSSID. */
    public WifiLock(String deviceId, String bssid) throws IOException {
        this.deviceId = deviceId;
        this.bssid = new byte[6];
        for (int i = 0; i < 6; i++) {
            this.bssid[i] = (byte) Integer.parseInt(bssid.substring(i * 2, i * 2 + 2), 16);
        }
        config = new DatagramSocket(null);
        config.setReuseAddress(true);
        config.bind(new InetSocketAddress(7001));
        query = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 1025));
        daemon(this::hearConfig);
        daemon(this::answerQueries);
    }

    /** The network the app configured, once the whole configuration arrived, else null. */
    public String ssid() {
        return ssid;
    }

    public String password() {
        return password;
    }

    private void hearConfig() {
        int[] window = new int[3];
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        try {
            while (ssid == null) {
                config.receive(packet);
                window[0] = window[1];
                window[1] = window[2];
                window[2] = packet.getLength();
                int index = window[1] - 296;
                if (index < 0 || index > 255 || !data(window[0]) || !data(window[2])) {
                    continue;
                }
                int high = window[0] - 40;
                int low = window[2] - 40;
                int value = (high & 0x0F) << 4 | low & 0x0F;
                if (crc8(new byte[]{(byte) value, (byte) index}) == ((high & 0xF0) | low >> 4)) {
                    values[index] = value;
                    heard[index] = true;
                    if (complete()) {
                        joined(packet.getAddress());
                    }
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private static boolean data(int length) {
        return length >= 40 && length < 296;
    }

    private boolean complete() {
        if (!heard[0] || !heard[1]) {
            return false;
        }
        int xor = 0;
        for (int i = 0; i < values[0]; i++) {
            if (!heard[i]) {
                return false;
            }
            xor ^= i == 4 ? 0 : values[i];
        }
        return xor == values[4];
    }

    /** Reads the network from the values and answers the phone on port 18266 as a joined device. */
    private void joined(InetAddress phone) throws IOException {
        int total = values[0];
        byte[] all = new byte[total];
        for (int i = 0; i < total; i++) {
            all[i] = (byte) values[i];
        }
        password = new String(all, 9, values[1], StandardCharsets.UTF_8);
        byte[] answer = new byte[11];
        answer[0] = (byte) total;
        System.arraycopy(bssid, 0, answer, 1, 6);
        System.arraycopy(InetAddress.getByName("127.0.0.1").getAddress(), 0, answer, 7, 4);
        ssid = new String(all, 9 + values[1], total - 9 - values[1], StandardCharsets.UTF_8);
        config.send(new DatagramPacket(answer, answer.length, phone, 18266));
    }

    private void answerQueries() {
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        try {
            while (true) {
                query.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (ssid == null || !text.startsWith(QUERY)) {
                    continue;
                }
                String account = text.substring(QUERY.length());
                StandInBackend.start().joined(deviceId, "lock", account);
                StringBuilder hex = new StringBuilder();
                for (byte b : bssid) {
                    hex.append(String.format("%02x", b));
                }
                byte[] answer = String.join("*", "hscloud", hex, ssid, "127.0.0.1", deviceId, account)
                        .getBytes(StandardCharsets.UTF_8);
                query.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** CRC-8, reflected polynomial 0x8C, initial value 0, as the smart-config frames carry it. */
    private static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "wifilock");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() {
        config.close();
        query.close();
    }
}
