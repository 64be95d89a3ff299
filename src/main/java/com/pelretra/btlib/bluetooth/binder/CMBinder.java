package com.pelretra.btlib.bluetooth.binder;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.pelretra.btlib.bean.cmresult.CMBTPackageResult;
import com.pelretra.btlib.bluetooth.BlueCodeUtils;
import com.pelretra.btlib.bluetooth.BluetoothBinderInterface;
import com.pelretra.btlib.bluetooth.CMDataUtils;
import com.pelretra.btlib.bluetooth.IBluetoothInterface;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * BLE binder for the CM protocol. Scanning, the GATT connection and chunked writes are done by a
 * BleBinder; only incoming notifications are framed differently: AA 01, index, function, object,
 * 2-byte length, data, CRC8. Each packet is reported as BLUETOOTH_READ_MESSAGE_CM with its
 * CMBTPackageResult, or as BLUETOOTH_UNPARSE_MESSAGE when it fails the check.
 */
public class CMBinder implements BluetoothBinderInterface {
    private final IBluetoothInterface iBluetoothInterface;
    private final BleBinder bleBinder;
    /**
     * Holds bytes across notifications until a whole packet has arrived. It is cleared on
     * disconnect so that a partial packet is never joined to data from a new link.
     */
    private final ByteBuf readBuffer = Unpooled.buffer();

    public CMBinder(Context context, IBluetoothInterface iBluetoothInterface) {
        this.iBluetoothInterface = iBluetoothInterface;
        bleBinder = new BleBinder(context, iBluetoothInterface) {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // This replaces BleBinder's own handling, so CM frames never reach the BLE parser.
                appendBuffer(characteristic.getValue());
            }
        };
    }

    @Override
    public synchronized void onDestroy() {
        readBuffer.clear();
        bleBinder.onDestroy();
    }

    @Override
    public boolean connectDevice(String address) {
        return bleBinder.connectDevice(address);
    }

    @Override
    public boolean isConnectedDevice(String address) {
        return bleBinder.isConnectedDevice(address);
    }

    @Override
    public synchronized void disConnectDevice() {
        readBuffer.clear();
        bleBinder.disConnectDevice();
    }

    @Override
    public boolean writeBluetoothData(byte[] data) {
        return bleBinder.writeBluetoothData(data);
    }

    @Override
    public void setKey(String key) {

    }

    /**
     * A packet is 8 bytes plus the length read at offset 5. Bytes before a header are dropped and
     * a partial packet waits for the next notification.
     */
    private synchronized void appendBuffer(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        readBuffer.writeBytes(bytes);
        // 8 bytes is the smallest packet: 2 header bytes, index, function, object, 2 length bytes
        // and the CRC.
        while (readBuffer.readableBytes() >= 8) {
            int start = readBuffer.readerIndex();
            if (readBuffer.getByte(start) != CMDataUtils.F_HEAD || readBuffer.getByte(start + 1) != CMDataUtils.S_HEAD) {
                // Dropping one byte at a time lets the parser find the next header after noise.
                readBuffer.skipBytes(1);
                continue;
            }
            // The length field is unsigned and big-endian. A value of 0x0003 gives an 11-byte
            // packet.
            int length = readBuffer.getUnsignedShort(start + 5) + 8;
            if (readBuffer.readableBytes() < length) {
                break;
            }
            byte[] packet = new byte[length];
            readBuffer.readBytes(packet);
            CMBTPackageResult result = CMDataUtils.parseCode(packet);
            Message message = Message.obtain();
            message.what = result == null ? BlueCodeUtils.BLUETOOTH_UNPARSE_MESSAGE : BlueCodeUtils.BLUETOOTH_READ_MESSAGE_CM;
            // obj is null for a packet that did not parse.
            message.obj = result;
            iBluetoothInterface.traverseListener(message);
        }
        // Compacts the buffer so consumed bytes don't pile up; a partial packet moves to the
        // front.
        readBuffer.discardReadBytes();
    }
}
