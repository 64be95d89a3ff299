package com.pelretra.esptouch;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Smart config: broadcasts the Wi-Fi SSID and password to port 7001 as UDP datagrams whose lengths
 * carry the data, and listens on port 18266 for devices that joined the network. A device answers
 * with 11 bytes: the total data length, its 6-byte BSSID and its 4-byte IP.
 */
public class EsptouchTask implements IEsptouchTask {
    private static final int TARGET_PORT = 7001;
    private static final int LISTEN_PORT = 18266;
    private static final long SEND_MILLIS = 45000;
    private static final long CYCLE_MILLIS = 6000;
    private static final long GUIDE_MILLIS = 2000;
    private static final int[] GUIDE_CODE = {515, 514, 513, 512};

    private final byte[] ssid;
    private final String bssid;
    private final byte[] password;
    private final Context context;
    private final List<IEsptouchResult> results = new ArrayList<>();
    private IEsptouchListener listener;
    private volatile boolean isInterrupt;
    private volatile boolean isCancelled;
    private volatile DatagramSocket sendSocket;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        // getBytes uses UTF-8 on Android, so a non-ASCII SSID counts its encoded bytes.
        this.ssid = apSsid == null ? new byte[0] : apSsid.getBytes();
        this.bssid = apBssid;
        this.password = apPassword == null ? new byte[0] : apPassword.getBytes();
        this.context = context;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        this.listener = esptouchListener;
    }

    @Override
    public void interrupt() {
        // isInterrupt stops the send loop, and isCancelled is what results report. Closing the
        // socket makes a send in progress throw.
        isCancelled = true;
        isInterrupt = true;
        DatagramSocket socket = sendSocket;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        // Stops as soon as the first device answers.
        return executeForResults(1).get(0);
    }

    /**
     * Blocks while sending, for at most 45 s or until the expected number of devices answered or
     * the task is interrupted. Without an answer the list holds one unsuccessful result.
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // A BSSID given by the caller wins; otherwise the connected one is used, or none when
        // there is no Wi-Fi info.
        String apBssid = bssid != null || info == null ? bssid : info.getBSSID();
        byte[] localIp = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
        int[] dataCode = encode(ssid, parseBssid(apBssid), password, localIp);
        // The listening socket is bound before the first datagram goes out, so an early answer is
        // not lost. If port 18266 is taken, the exception is caught and one unsuccessful result
        // comes back.
        try (DatagramSocket receive = new DatagramSocket(LISTEN_PORT);
             DatagramSocket send = new DatagramSocket()) {
            // Kept so interrupt can close it. The send then throws, leaving the try closes the
            // receiving socket, and that ends the listener.
            sendSocket = send;
            // Each value becomes three lengths, so this is total, the first value, which devices
            // echo in their first byte.
            Thread listenThread = new Thread(() -> listen(receive, dataCode.length / 3, expectTaskResultCount));
            listenThread.start();
            send(send, dataCode);
            // Closing makes the blocked receive throw, which is how the listener thread stops.
            receive.close();
            listenThread.join();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // After an interrupt the listener may still add a result, so the list is read under its
        // lock and copied.
        synchronized (results) {
            if (results.isEmpty()) {
                return Collections.singletonList(new EsptouchResult(false, null, null));
            }
            return new ArrayList<>(results);
        }
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Repeats 6 s cycles: the guide code for 2 s, then the data code, three datagrams per value.
     */
    private void send(DatagramSocket socket, int[] dataCode) throws IOException, InterruptedException {
        InetAddress target = InetAddress.getByName("255.255.255.255");
        // DatagramPacket rejects a length above the buffer size. Data lengths reach 295 + total,
        // so total must stay at or under 220.
        byte[] buffer = new byte[GUIDE_CODE[0]];
        long start = System.currentTimeMillis();
        int index = 0;
        while (!isInterrupt && System.currentTimeMillis() - start < SEND_MILLIS) {
            // The first 2 s of each 6 s cycle send the guide; at 13.5 s the offset is 1.5 s, so
            // the guide is sent.
            boolean guide = (System.currentTimeMillis() - start) % CYCLE_MILLIS < GUIDE_MILLIS;
            int[] lengths = guide ? GUIDE_CODE : Arrays.copyOfRange(dataCode, index, index + 3);
            if (!guide) {
                // dataCode.length is a multiple of 3, so index + 3 never passes the end. The data
                // resumes where the last burst stopped.
                index = (index + 3) % dataCode.length;
            }
            for (int length : lengths) {
                socket.send(new DatagramPacket(buffer, length, target, TARGET_PORT));
                // About 8 ms between datagrams, so each burst of three takes at least 24 ms.
                Thread.sleep(8);
            }
        }
    }

    private void listen(DatagramSocket socket, int totalLength, int expectCount) {
        byte[] buffer = new byte[64];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                // Answers shorter than 11 bytes, or with another total, are ignored.
                if (packet.getLength() < 11 || (buffer[0] & 0xFF) != totalLength) {
                    continue;
                }
                StringBuilder deviceBssid = new StringBuilder();
                for (int i = 1; i < 7; i++) {
                    // The BSSID comes out as 12 lowercase hex digits without colons, and that form
                    // is what addResult compares.
                    deviceBssid.append(String.format("%02x", buffer[i] & 0xFF));
                }
                addResult(deviceBssid.toString(), InetAddress.getByAddress(Arrays.copyOfRange(buffer, 7, 11)), expectCount);
            }
        } catch (IOException e) {
            // the socket was closed: sending has ended
        }
    }

    private void addResult(String deviceBssid, InetAddress address, int expectCount) {
        EsptouchResult result;
        synchronized (results) {
            for (IEsptouchResult old : results) {
                // A device answers repeatedly; only its first answer counts.
                if (old.getBssid().equals(deviceBssid)) {
                    return;
                }
            }
            result = new EsptouchResult(true, deviceBssid, address);
            results.add(result);
            if (results.size() >= expectCount) {
                // With enough devices the send loop stops at its next check.
                isInterrupt = true;
            }
        }
        // Called outside the lock, on the listening thread rather than the caller's.
        if (listener != null) {
            listener.onEsptouchResultAdded(result);
        }
    }

    /**
     * Values in order: total length, password length, SSID CRC, BSSID CRC, XOR of all the other
     * values, this phone's IP, the password, the SSID. Value v at index i becomes three lengths,
     * each plus 40: CRC high nibble and v high nibble, 256 + i, CRC low nibble and v low nibble,
     * where the CRC is taken over v and i.
     */
    private static int[] encode(byte[] ssid, byte[] bssid, byte[] password, byte[] ip) {
        // Nine fixed values: total, password length, two CRCs, the XOR and 4 IP bytes. An SSID of
        // 2 bytes with an 8-byte password gives 19 values and 57 lengths.
        int total = 9 + password.length + ssid.length;
        int[] values = new int[total];
        values[0] = total;
        values[1] = password.length;
        values[2] = crc8(ssid);
        values[3] = crc8(bssid);
        int k = 5;
        for (byte[] part : new byte[][]{ip, password, ssid}) {
            for (byte b : part) {
                values[k++] = b & 0xFF;
            }
        }
        for (int i = 0; i < total; i++) {
            // values[4] is still 0 here, and it is skipped, so it ends as the XOR of all the other
            // values.
            values[4] ^= i == 4 ? 0 : values[i];
        }
        int[] lengths = new int[total * 3];
        for (int i = 0; i < total; i++) {
            int crc = crc8(new byte[]{(byte) values[i], (byte) i});
            lengths[i * 3] = 40 + ((crc & 0xF0) | (values[i] >> 4));
            // For value 0x5A at index 2 this length is 298, and the other two carry 5 and A in
            // their low nibbles.
            lengths[i * 3 + 1] = 40 + 256 + i;
            lengths[i * 3 + 2] = 40 + (((crc & 0x0F) << 4) | (values[i] & 0x0F));
        }
        return lengths;
    }

    /**
     * CRC-8 with the reflected polynomial 0x8C and initial value 0 (Dallas/Maxim).
     */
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

    /**
     * "aa:bb:cc:dd:ee:ff" as 6 bytes; missing parts stay 0.
     */
    private static byte[] parseBssid(String bssid) {
        byte[] bytes = new byte[6];
        String[] parts = bssid == null ? new String[0] : bssid.split(":");
        for (int i = 0; i < parts.length && i < bytes.length; i++) {
            // A part that is not hex throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    private class EsptouchResult implements IEsptouchResult {
        private final boolean isSuc;
        private final String bssid;
        private final InetAddress inetAddress;

        EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress) {
            this.isSuc = isSuc;
            this.bssid = bssid;
            this.inetAddress = inetAddress;
        }

        @Override
        public boolean isSuc() {
            return isSuc;
        }

        @Override
        public boolean isCancelled() {
            // Reads the task's flag, so it shows the state at the time of asking, not when the
            // result was made.
            return isCancelled;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }
    }
}
