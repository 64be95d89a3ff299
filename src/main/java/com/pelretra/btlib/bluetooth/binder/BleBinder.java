/*
 * Drives a single Bluetooth LE link and exchanges framed packets over it. A connect call first
 * scans for a device whose name or address matches the target. On a match it opens GATT, discovers
 * the service, asks for a larger MTU and enables notifications, then reports readiness to the
 * listener. Each step arms a delayed handler message that tears the link down if its callback
 * never arrives. Writes are split into MTU-sized chunks sent one at a time from the write
 * callback. Notifications are reassembled into 0x89 0x89 framed packets before parsing. GATT
 * callbacks and the main-looper handler share the connection state, so it is guarded by
 * synchronized methods and volatile flags.
 */
package com.pelretra.btlib.bluetooth.binder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BluetoothBinderInterface;
import com.pelretra.btlib.bluetooth.BluetoothUtils;
import com.pelretra.btlib.bluetooth.IBluetoothInterface;
import com.pelretra.btlib.bluetooth.UUIDManager;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.log.LgUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class BleBinder extends BluetoothGattCallback implements BluetoothBinderInterface, BluetoothAdapter.LeScanCallback {

    private static final String TAG = "BleBinder";
    private BluetoothGatt bluetoothGatt;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter adapter;
    private Context context;
    private IBluetoothInterface iBluetoothInterface;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothDevice connectedDevice;
    /**
     * True from the moment connectGatt returns a handle until the first connection-state callback;
     * disConnectDevice uses it to decide whether it must close the handle itself.
     */
    private volatile boolean isConnecting;
    private volatile boolean isScaning;
    private String needConnectDevice;
    /**
     * Bytes per write chunk: 20 fits the default ATT MTU of 23 minus its 3-byte header, and
     * onMtuChanged replaces it with the negotiated MTU minus 3.
     */
    private int splitCount = 20;
    private ByteBuf writeBuffer = Unpooled.buffer();
    private ByteBuf readBuffer = Unpooled.buffer();
    /**
     * True when no chunked write is in flight; false from the first chunk until writeBuffer is
     * drained or a write fails.
     */
    private volatile boolean isOver = true;
    /**
     * Holds the last payload passed to writeBluetoothData so it can be queued again when the
     * device sends a packet with instruct 56.
     */
    private byte[] tryAgainData;
    private static final int REQUEST_MTU = 517;
    /**
     * Runs on the main looper and handles the delayed timeout messages armed by the connect steps;
     * every branch except 8 reports what=5 to the listener. Cancelling is done with removeMessages
     * once the awaited callback arrives.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 7 is the 5-second connect timeout armed in macConnectDevice; 0 and 5 take the
                // same teardown path.
                case 0:
                case 5: {
                    disConnectDevice();
                    Message message = Message.obtain();
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    break;
                }
                //发现服务器超时
                case 1: {
                    // Timer 1 is armed after discoverServices, timer 2 after requestMtu, timer 3
                    // after onMtuChanged enables notifications.
                    LgUtil.e(TAG, "发现服务器未响应，断开连接");
                    disConnectDevice();
                    Message message = Message.obtain();
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    break;
                }
                //mtu超时
                case 2: {
                    LgUtil.e(TAG, "请求mtu未响应，断开连接");
                    disConnectDevice();
                    Message message = Message.obtain();
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    break;
                }
                case 3: {
                    LgUtil.e(TAG, "请求读写未响应，断开连接");
                    disConnectDevice();
                    Message message = Message.obtain();
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    break;
                }
                // Scan timeout: stops the scan if it is still running but does not disconnect,
                // since no GATT link exists yet.
                case 4: {
                    if (isScaning) {
                        isScaning = false;
                        LgUtil.i(TAG, "handleMessage：扫描超时，关闭扫描");
                        iBluetoothInterface.stopScanner(BleBinder.this);
                    }
                    Message message = Message.obtain();
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    break;
                }
                case 7: {
                    disConnectDevice();
                    Message message = Message.obtain();
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    break;
                }
                case 8: {
                    // Fires 10 seconds after a scan starts unless a match cancelled it. If the
                    // system already lists the target as GATT-connected while this object holds no
                    // handle, the listener gets what=12 instead of a connect attempt.
                    List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                    for (BluetoothDevice device : connectedDevices) {
                        if (needConnectDevice.equalsIgnoreCase(device.getAddress())
                                || needConnectDevice.equalsIgnoreCase(device.getName())) {
                            if (bluetoothGatt == null) {
                                LgUtil.e(TAG, "handleMessage:蓝牙发生错误");
                                Message message = Message.obtain();
                                message.what = 12;
                                iBluetoothInterface.traverseListener(message);
                            }
                        }
                    }
                    break;
                }
            }
        }
    };


    /**
     * Adapter stays null when the system has no Bluetooth service; every public entry point then
     * returns false.
     */
    public BleBinder(Context context, IBluetoothInterface iBluetoothInterface) {
        this.context = context;
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }
        this.iBluetoothInterface = iBluetoothInterface;
    }


    /**
     * 检查设备连接设备成功
     */
    @Override
    public synchronized boolean isConnectedDevice(String addressOrName) {
        if (adapter == null) {
            return false;
        }
        if (addressOrName == null) {
            return false;
        }
        if (connectedDevice == null) {
            return false;
        }
        // checkBluetoothAddress accepts only uppercase hex, so the input is uppercased for the
        // test while the comparison itself ignores case. For example, "aa:bb:cc:dd:ee:ff" is
        // treated as an address, and "MyBand" is compared with the device name.
        if (BluetoothAdapter.checkBluetoothAddress(addressOrName.toUpperCase())) {
            return addressOrName.equalsIgnoreCase(connectedDevice.getAddress());
        }
        return addressOrName.equalsIgnoreCase(connectedDevice.getName());
    }

    /***
     * 连接设备
     */
    @Override
    public synchronized boolean connectDevice(String addressOrName) {
        if (adapter == null) {
            return false;
        }
        if (TextUtils.isEmpty(addressOrName)) {
            return false;
        }
        // Any string containing a colon is treated as a MAC and uppercased, yet both cases go
        // through a scan. The return value says only whether scanning started, not whether a
        // connection was made.
        boolean mac = addressOrName.contains(":");
        if (mac) {
            addressOrName = addressOrName.toUpperCase();
        }
        return scanDevice(addressOrName);
    }


    /**
     * 连接指定mac地址
     *
     * @param mac
     */
    private void macConnectDevice(String mac) {
        // Called only from onLeScan with the address of the matched device. From API 23 the LE
        // transport is requested explicitly.
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(mac);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            bluetoothGatt = remoteDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = remoteDevice.connectGatt(context, false, this);
        }
        boolean isSuccess = bluetoothGatt != null;
        LgUtil.i(TAG, "connectDevice 正在连接设备 MAC "
                + mac +
                "；" + (isSuccess ? "连接中..." : "连接失败"));
        isConnecting = isSuccess;
        // The 5-second timer is armed even when connectGatt returned null; the handler then runs
        // the disconnect path and reports what=5.
        handler.sendEmptyMessageDelayed(7, 5000);
    }

    /**
     * 扫描设备
     */
    private boolean scanDevice(String name) {
        // Both timers start together. A matching scan result cancels 8 and 4.
        needConnectDevice = name;
        // needConnectDevice must be set before the scanner starts, because onLeScan compares every
        // result against it.
        boolean isSuc = iBluetoothInterface.startScanner(this);
        isScaning = isSuc;
        if (isSuc) {
            handler.sendEmptyMessageDelayed(4, 10000);
            handler.sendEmptyMessageDelayed(8, 10000);
            LgUtil.i(TAG, "scanDevice:开启扫描");
        } else {
            LgUtil.e(TAG, "scanDevice:无法开启扫描");
        }
        return isSuc;
    }

    @Override
    public synchronized void onDestroy() {
        // Setting isOver first lets the next send start from a fresh, empty queue.
        isOver = true;
        writeBuffer.clear();
        readBuffer.clear();
        disConnectDevice();
        refreshDeviceCache();
        // Passing null drops every pending timeout message, so no late timer can disconnect a
        // later session.
        handler.removeCallbacksAndMessages(null);
        writeCharacteristic = null;
        notifyCharacteristic = null;
        connectedDevice = null;
    }


    public boolean refreshDeviceCache() {
        if (bluetoothGatt != null) {
            try {
                // The refresh method is looked up by reflection. If it is absent, getMethod
                // throws, the exception is logged and false is returned.
                Method localMethod = bluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    boolean bool = ((Boolean) localMethod.invoke(bluetoothGatt, new Object[0])).booleanValue();
                    return bool;
                }
            } catch (Exception localException) {
                LgUtil.i(TAG, "An exception occured while refreshing device");
            }
        }
        return false;
    }

    @Override
    public void setKey(String key) {

    }

    @Override
    public synchronized void disConnectDevice() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            // While still connecting no state callback has arrived yet, so the handle is closed
            // and dropped here. Once connected, only disconnect() is issued, and the close happens
            // in onConnectionStateChange's disconnected branch.
            if (isConnecting) {
                isConnecting = false;
                refreshDeviceCache();
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
        }
        if (iBluetoothInterface != null) {
            if (isScaning) {
                LgUtil.i(TAG, "disConnectDevice：关闭扫描");
                iBluetoothInterface.stopScanner(this);
            }
        }
        connectedDevice = null;
    }

    @Override
    public synchronized boolean writeBluetoothData(byte[] data) {
        if (data == null) {
            LgUtil.e(TAG, "writeBluetoothData:data is null");
            return false;
        }
        if (bluetoothGatt == null) {
            LgUtil.e(TAG, "writeBluetoothData: bluetoothGatt is null");
            return false;
        }
        if (writeCharacteristic == null) {
            LgUtil.e(TAG, "writeBluetoothData: writeCharacteristic is null");
            return false;
        }
        // Stored before the queue check, so even a payload that only joins the queue becomes the
        // one resent on instruct 56.
        tryAgainData = data;
        // Chunks are paced by onCharacteristicWrite, so the write type is forced to no-response on
        // every call.
        if (writeCharacteristic.getWriteType() != BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        writeBuffer.writeBytes(data);
        // With a send in flight the bytes wait in writeBuffer, and the onCharacteristicWrite chain
        // picks them up after the current data. True is returned for both queued and started
        // sends.
        if (!isOver) {
            LgUtil.e(TAG, "writeBluetoothData: 写入队列，等待执行 ");
            return true;
        }
        // Takes at most splitCount bytes: with splitCount 20 a 45-byte payload goes out as 20,
        // then 20, then 5, and the rest follow from onCharacteristicWrite.
        byte[] bytes = splitBuffer();
        if (bytes != null)
            writeCharacteristic.setValue(bytes);
        isOver = false;
        if (bluetoothGatt != null && bluetoothGatt.writeCharacteristic(writeCharacteristic))
            return true;
        // The platform refused the first chunk, so isOver is reset and the next call starts a send
        // itself.
        isOver = true;
        return false;
    }







    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Any state change, connected or not, ends the 5-second connect timeout armed in
        // macConnectDevice.
        handler.removeMessages(7);
        synchronized (this) {
            LgUtil.i(TAG, "onConnectionStateChange: newState:" + newState + "; status:" + status + "    " + (newState == 2 ? "连接成功" : "连接失败:"));
            // Adopts the callback's handle, which also sets bluetoothGatt when the callback
            // arrives after disConnectDevice cleared it.
            bluetoothGatt = gatt;
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED://连接成功
                    //开启发现服务
                    isConnecting = false;
                    connectedDevice = gatt.getDevice();
                    // Service discovery is the next step; its 5-second timer 1 is cancelled in
                    // onServicesDiscovered.
                    boolean b = gatt.discoverServices();
                    if (b) {
                        LgUtil.i(TAG, "onConnectionStateChange: 开始发现服务...");
                        handler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        LgUtil.e(TAG, "onConnectionStateChange: 发现服务失败");
                        onDestroy();
                        Message message = Message.obtain();
                        message.what = 5;
                        iBluetoothInterface.traverseListener(message);
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    isConnecting = false;
                    // A send cut off by the lost link must neither hold nor lead the next one.
                    isOver = true;
                    writeBuffer.clear();
                    // The status codes are only logged; every disconnect, whatever its status,
                    // releases the handle and reports what=5.
                    switch (status) {
                        case 8:
                            LgUtil.e(TAG, "onConnectionStateChange:  设备主动断开 ");
                            break;
                        case 22:
                            LgUtil.e(TAG, "onConnectionStateChange:  gatt close ");
                            break;
                        case 133:
                            LgUtil.e(TAG, "onConnectionStateChange:  连接不到设备 ");
                            break;
                        case 0:
                            LgUtil.e(TAG, "onConnectionStateChange: APP 主动断开");
                            break;
                    }
                    bluetoothGatt.close();
                    refreshDeviceCache();
                    bluetoothGatt = null;
                    connectedDevice = null;
                    LgUtil.e(TAG, "onConnectionStateChange:  释放资源 ");
                    Message message = Message.obtain();
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    break;
            }
        }
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // Timer 1 is removed before taking the lock, so the timeout cannot fire while this
        // callback waits for it.
        handler.removeMessages(1);
        synchronized (this) {
            Message message = Message.obtain();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The service and both characteristic UUIDs come from UUIDManager; a missing
                // service tears everything down through onDestroy.
                BluetoothGattService gattService = gatt.getService(UUID.fromString(UUIDManager.serviceUuid));
                if (gattService == null) {
                    onDestroy();
                    LgUtil.e(TAG, "onServicesDiscovered: 未发现服务");
                    message.what = 5;
                    iBluetoothInterface.traverseListener(message);
                    return;
                }
                LgUtil.i(TAG, "onServicesDiscovered： 已发现相应服务");
                writeCharacteristic = gattService.getCharacteristic(UUID.fromString(UUIDManager.writeUuid));
                notifyCharacteristic = gattService.getCharacteristic(UUID.fromString(UUIDManager.notifyUuid));
                // Below API 21 requestMtu is not available, so notifications are enabled at once
                // and chunks stay at 20 bytes.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                    BluetoothUtils.enableNotification(gatt, true, notifyCharacteristic);
                else {
                    boolean isSuccess = gatt.requestMtu(REQUEST_MTU);
                    if (isSuccess) {
                        LgUtil.i(TAG, "onServicesDiscovered： 请求mtu中...");
                        handler.sendEmptyMessageDelayed(2, 5000);
                    } else {
                        // On this path, and below API 21, no descriptor-write timer 3 is armed; it
                        // is armed only in onMtuChanged.
                        BluetoothUtils.enableNotification(gatt, true, notifyCharacteristic);
                    }
                }
            } else {
                onDestroy();
                message.what = 5;
                iBluetoothInterface.traverseListener(message);
                LgUtil.e(TAG, "onServicesDiscovered: status:" + status);
            }
        }

    }


    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        LgUtil.i(TAG, "接收数据:" + BlueDataUtils.bytesToHexString(characteristic.getValue()));
        appendBuffer(characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {

            // Each successful write triggers the next chunk, so only one write is outstanding at a
            // time. When writeBuffer is empty, isOver lets writeBluetoothData start the next send,
            // and message 8 is reported. Any failed status, or a chunk that can't be written, sets
            // isOver so later writes are sent again.
            byte[] bytes = splitBuffer();
            if (bytes != null) {
                isOver = false;
                characteristic.setValue(bytes);
                if (!bluetoothGatt.writeCharacteristic(characteristic)) {
                    isOver = true;
                }
            } else {
                isOver = true;
                Message message = Message.obtain();
                message.what = 8;
                iBluetoothInterface.traverseListener(message);
            }
        } else if (status == BluetoothGatt.GATT_FAILURE) {
            isOver = true;
            LgUtil.e(TAG, "sendData: fail: " + BlueDataUtils.bytesToHexString(characteristic.getValue()));
        } else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
            isOver = true;
            LgUtil.e(TAG, "sendData: not permission: " + characteristic.getUuid().toString());
        } else {
            isOver = true;
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // Reports the raw byte array under what=7, the same code appendBuffer uses for a parsed
        // NBPackageResult.
        Message message = Message.obtain();
        message.what = 7;
        message.obj = characteristic.getValue();
        iBluetoothInterface.traverseListener(message);
    }





    private synchronized byte[] splitBuffer() {

        // Reading consumes the bytes from writeBuffer, so each chunk is handed out only once.
        if (writeBuffer.readableBytes() >= splitCount) {
            ByteBuf byteBuf = writeBuffer.readBytes(splitCount);
            return byteBuf.array();
        } else if (writeBuffer.readableBytes() > 0 && writeBuffer.readableBytes() < splitCount) {
            ByteBuf byteBuf = writeBuffer.readBytes(writeBuffer.readableBytes());
            return byteBuf.array();
        }
        // Runs only when nothing is readable; it reclaims the consumed space so the buffer does
        // not grow across sends.
        writeBuffer.discardReadBytes();
        return null;
    }

    private synchronized void appendBuffer(byte[] bytes) {
        // Compacts before appending so readerIndex is 0 and the absolute indexes used below are
        // offsets within the pending data.
        if (bytes == null || bytes.length <= 0) return;
        readBuffer.discardReadBytes();
        readBuffer.writeBytes(bytes);
        while (readBuffer.readable()) {
            //找到包头并抛弃之前数据
            while (readBuffer.readable()) {
                //读取一个字节不是，接着读取一个字节；
                if (readBuffer.getByte(readBuffer.readerIndex()) != (byte) 0x89) {
                    // Skips one byte at a time until a 0x89 is at the reader index. For example,
                    // 12 89 89 … drops 12 and then stops at 89 89.
                    readBuffer.readerIndex(readBuffer.readerIndex() + 1);
                    LgUtil.w(TAG, "appendBuffer:第一位不是89;");
                    continue;
                }
                // A lone 0x89 at the end is kept; the length check below returns and the next
                // notification completes the header.
                if (readBuffer.readableBytes() <= 1) {
                    //等待下一个包
                    break;
                }
                //读取第二个字节和第一个字节
                if (readBuffer.getByte(readBuffer.readerIndex() + 1) != (byte) 0x89) {
                    // A 0x89 followed by another value drops both bytes. For example, 89 12 89 89
                    // skips 89 12 and resumes at the next 89.
                    readBuffer.readerIndex(readBuffer.readerIndex() + 2);
                    LgUtil.w(TAG, "appendBuffer:包头不是8989;");
                    continue;
                }
                break;
            }

            // Moves the found header to index 0, so the absolute read at index 10 hits bytes 10–11
            // of the packet.
            readBuffer.discardReadBytes();

            if (readBuffer.readableBytes() < 12) {
                LgUtil.w(TAG, "appendBuffer:数据包长度不够12");
                return;
            }
            // Bytes 10–11 hold the body length as an unsigned short. A full packet is 13 plus that
            // length: with length 20 it needs 33 readable bytes.
            byte[] len = new byte[2];
            readBuffer.getBytes(10, len, 0, 2);
            int lens = ByteConvert.bytesToUshort(len);
            // Lengths above 500 are treated as corrupt, and the whole buffer is cleared rather
            // than searched again for a header.
            if (lens > 500) {
                readBuffer.clear();
                LgUtil.e(TAG, "appendBuffer:数据包可能异常：" + lens);
                return;
            } else if (readBuffer.readableBytes() < lens + 13) {
                LgUtil.w(TAG, "appendBuffer:数据包长度不够" + (lens + 13) + ",继续等待下一包数据");
                return;
            } else {
                // Exactly one packet is consumed; the outer loop then searches the rest, so one
                // notification can yield several packets.
                ByteBuf byteBuf = readBuffer.readBytes(13 + lens);
                NBPackageResult result = null;
                try {
                    result = BlueDataUtils.parseCode(byteBuf.array());
                    if (result != null) {
                        LgUtil.i(TAG, "receData:明文 " + result.toString());
                    }
                } catch (Exception e) {
                    LgUtil.e(TAG, "appendBuffer:解析异常" + e.getMessage());
                    e.printStackTrace();
                }
                // Parse failure and parse exception both report what=9 with a null obj; the packet
                // bytes are already consumed.
                if (result == null) {
                    LgUtil.e(TAG, "appendBuffer:解析失败");
                    Message message = Message.obtain();
                    message.what = 9;
                    message.obj = null;
                    iBluetoothInterface.traverseListener(message);
                } else {
                    if (result.getInstruct() == 56) {
                        //设备请求重发
                        LgUtil.w(TAG, "appendBuffer:设备请求重发一次");
                        // Re-enters writeBluetoothData on the same monitor; the lock is reentrant,
                        // and the resent payload joins the queue if a send is in flight.
                        writeBluetoothData(tryAgainData);
                    } else {
                        Message message2 = Message.obtain();
                        message2.what = 7;
                        message2.obj = result;
                        // Packets with instruct 24 use the two-argument traverseListener with
                        // true; every other parsed packet goes out under what=7.
                        if (result.getInstruct() == 24) {
                            iBluetoothInterface.traverseListener(message2, true);
                        } else {
                            iBluetoothInterface.traverseListener(message2);
                        }
                    }

                }

            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        handler.removeMessages(2);
        LgUtil.i(TAG, "onMtuChanged：mtu=" + mtu + ",status=" + (status == BluetoothGatt.GATT_SUCCESS));
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Only a successful exchange changes the chunk size. For example, a granted mtu of 517
            // gives 514-byte chunks; on failure the previous size is kept.
            splitCount = mtu - 3;
        }
        // Notifications are enabled whatever the MTU status, and timer 3 waits 5 seconds for
        // onDescriptorWrite.
        handler.sendEmptyMessageDelayed(3, 5000);
        BluetoothUtils.enableNotification(gatt, true, notifyCharacteristic);

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // Reports what=4 whatever the descriptor status, which ends the connect sequence from the
        // listener's view.
        handler.removeMessages(3);
        LgUtil.i(TAG, "onDescriptorWrite:status:" + (status == BluetoothGatt.GATT_SUCCESS));
        Message message = Message.obtain();
        message.what = 4;
        iBluetoothInterface.traverseListener(message);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only a matching scan result cancels the scan timeout.
        if (device == null) return;
        LgUtil.i(TAG, "需要连接 " + needConnectDevice + "，扫描到 " + " name:" + device.getName() + " mac:" + device.getAddress());
        // needConnectDevice is the receiver, so a device without a name compares against null and
        // simply does not match on name.
        if (needConnectDevice.equalsIgnoreCase(device.getName()) || device.getAddress().equalsIgnoreCase(needConnectDevice)) {
            handler.removeMessages(4);
            handler.removeMessages(8);
            iBluetoothInterface.stopScanner(this);
            isScaning = false;
            LgUtil.i(TAG, "onLeScan " + "停止扫描");
            // Connects by the scanned address even when the match was by name.
            macConnectDevice(device.getAddress());
        }
    }

    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        // Both PHY callbacks only log the values and pass them to the base class.
        LgUtil.i(TAG, "onPhyUpdate  txPhy:" + txPhy + "rxPhy:" + rxPhy + "status:" + status);
        super.onPhyUpdate(gatt, txPhy, rxPhy, status);
    }

    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        LgUtil.i(TAG, "onPhyRead    txPhy:" + txPhy + "rxPhy:" + rxPhy + "status:" + status);
        super.onPhyRead(gatt, txPhy, rxPhy, status);
    }
}
