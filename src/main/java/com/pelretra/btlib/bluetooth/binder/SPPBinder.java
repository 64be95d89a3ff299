/*
 * connectDevice closes any earlier link, creates an RFCOMM socket and starts a thread that
 * connects and then reads. That thread passes received bytes to appendBuffer, which cuts them into
 * frames and reports each result through iBluetoothInterface. socket and connectedDevice are
 * shared between caller threads and the reader thread under the object's lock. Each reader
 * compares its own socket with the current field, so a thread left over from an older connection
 * never clears state that belongs to a newer one. Writes work only after the reader has set
 * connectedDevice.
 */
package com.pelretra.btlib.bluetooth.binder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueCodeUtils;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BluetoothBinderInterface;
import com.pelretra.btlib.bluetooth.IBluetoothInterface;
import com.pelretra.log.LgUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Classic Bluetooth binder: an RFCOMM socket to the serial port profile of the device with the
 * given address. It carries the same frames as BLE (89 89 header, 2-byte length at offset 10,
 * 13 bytes around the payload) and reports like BleBinder: 4 connected, 5 disconnected, 7 a
 * parsed packet, 8 data written, 9 a packet that did not parse.
 */
public class SPPBinder implements BluetoothBinderInterface {
    private static final String TAG = "SPPBinder";
    /**
     * The standard Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private final IBluetoothInterface iBluetoothInterface;
    /**
     * Stays null when the system has no BluetoothManager; connectDevice then returns false.
     */
    private BluetoothAdapter adapter;
    private BluetoothSocket socket;
    private BluetoothDevice connectedDevice;
    private final ByteBuf readBuffer = Unpooled.buffer();
    /**
     * The last payload passed to writeBluetoothData, kept even when that write failed.
     */
    private byte[] tryAgainData;

    public SPPBinder(Context context, IBluetoothInterface iBluetoothInterface) {
        this.iBluetoothInterface = iBluetoothInterface;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }
    }

    @Override
    public synchronized void onDestroy() {
        disConnectDevice();
    }

    /**
     * Returns at once; the connection is made on its own thread, which then reads until the
     * socket closes.
     */
    @Override
    public synchronized boolean connectDevice(String address) {
        if (adapter == null || TextUtils.isEmpty(address)) {
            return false;
        }
        // BluetoothAdapter.checkBluetoothAddress accepts only uppercase hex, so
        // "aa:bb:cc:dd:ee:ff" must become "AA:BB:CC:DD:EE:FF" first.
        address = address.toUpperCase();
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Closing the previous socket ends its reader thread. Assigning socket before that thread
        // starts lets it tell that it is no longer current.
        disConnectDevice();
        final BluetoothSocket s;
        try {
            s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            LgUtil.e(TAG, "connectDevice: " + e.getMessage());
            return false;
        }
        socket = s;
        new Thread(() -> serve(s), TAG).start();
        return true;
    }

    private void serve(BluetoothSocket s) {
        try {
            // Android guidance is to stop discovery before connect(), because discovery slows the
            // connection. connect() blocks this thread until it succeeds or throws.
            adapter.cancelDiscovery();
            s.connect();
            // If disConnectDevice or a newer connectDevice replaced the socket while connect() was
            // blocking, connectedDevice stays unset for this outdated socket.
            synchronized (this) {
                if (s == socket) {
                    connectedDevice = s.getRemoteDevice();
                }
            }
            sendMessage(BlueCodeUtils.BLUETOOTH_STATE_CONNECT, null, false);
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at end of stream, and it throws once disConnectDevice closes the
            // socket; both end the loop.
            while ((n = in.read(buffer)) > 0) {
                appendBuffer(buffer, n);
            }
        } catch (IOException e) {
            LgUtil.e(TAG, "serve: " + e.getMessage());
        }
        // State is cleared only if this thread's socket is still the current one, so a newer
        // connection survives.
        synchronized (this) {
            if (s == socket) {
                disConnectDevice();
            }
        }
        // This is sent whenever the thread ends, including when connect() itself failed.
        sendMessage(BlueCodeUtils.BLUETOOTH_STATE_DISCONNECT, null, false);
    }

    @Override
    public synchronized boolean isConnectedDevice(String addressOrName) {
        // Matches the connected device by either its address or its name, ignoring case.
        if (addressOrName == null || connectedDevice == null) {
            return false;
        }
        return addressOrName.equalsIgnoreCase(connectedDevice.getAddress())
                || addressOrName.equalsIgnoreCase(connectedDevice.getName());
    }

    @Override
    public synchronized void disConnectDevice() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LgUtil.e(TAG, "disConnectDevice: " + e.getMessage());
            }
            socket = null;
        }
        connectedDevice = null;
        readBuffer.clear();
    }

    @Override
    public synchronized boolean writeBluetoothData(byte[] data) {
        // connectedDevice is set only after the reader thread connects, so a write made right
        // after connectDevice returns false.
        if (data == null || connectedDevice == null) {
            return false;
        }
        tryAgainData = data;
        try {
            socket.getOutputStream().write(data);
        } catch (IOException e) {
            LgUtil.e(TAG, "writeBluetoothData: " + e.getMessage());
            return false;
        }
        sendMessage(BlueCodeUtils.BLUETOOTH_WRITE_MESSAGE, null, false);
        return true;
    }

    @Override
    public void setKey(String key) {

    }

    /**
     * Bytes before a header are dropped and a partial packet waits for more data. As with BLE,
     * instruct 56 asks for the last data again and instruct 24 is delivered promptly.
     */
    private synchronized void appendBuffer(byte[] bytes, int count) {
        readBuffer.writeBytes(bytes, 0, count);
        // Twelve bytes are enough to check the two header bytes and read the length field at
        // offsets 10–11.
        while (readBuffer.readableBytes() >= 12) {
            int start = readBuffer.readerIndex();
            // Without a header at the reader index, one byte is skipped and the check repeats, so
            // the stream resynchronises on the next 89 89.
            if (readBuffer.getByte(start) != (byte) 0x89 || readBuffer.getByte(start + 1) != (byte) 0x89) {
                readBuffer.skipBytes(1);
                continue;
            }
            // Netty's getUnsignedShort is big-endian. A length field of 00 05 gives a frame of 5 +
            // 13 = 18 bytes.
            int length = readBuffer.getUnsignedShort(start + 10) + 13;
            if (readBuffer.readableBytes() < length) {
                break;
            }
            byte[] packet = new byte[length];
            readBuffer.readBytes(packet);
            NBPackageResult result = BlueDataUtils.parseCode(packet);
            if (result == null) {
                sendMessage(BlueCodeUtils.BLUETOOTH_UNPARSE_MESSAGE, null, false);
            } else if (result.getInstruct() == 56) {
                // This runs on the reader thread, which already holds the lock. The synchronized
                // writeBluetoothData is reentrant, so it does not block.
                writeBluetoothData(tryAgainData);
            } else {
                sendMessage(BlueCodeUtils.BLUETOOTH_READ_MESSAGE, result, result.getInstruct() == 24);
            }
        }
        // Moves any unread partial frame to the front of the buffer and frees the consumed bytes.
        readBuffer.discardReadBytes();
    }

    private void sendMessage(int what, Object obj, boolean promptly) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        iBluetoothInterface.traverseListener(message, promptly);
    }
}
