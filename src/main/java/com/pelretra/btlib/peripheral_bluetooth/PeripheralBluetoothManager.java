/*
 * Runs the device as a BLE peripheral: it advertises, hosts one GATT service with a write
 * characteristic for incoming data and a notify characteristic for outgoing data, and reports
 * events to registered listeners as Message objects. Outgoing bytes are queued in writeBuffer by
 * writeData and released one chunk at a time, with each next chunk sent from onNotificationSent
 * after the previous notification succeeds. Incoming writes are appended to readBuffer, cut into
 * frames that start with two 0x89 bytes, parsed, and passed to listeners. startService must run
 * before writeData can succeed, and a client must be connected. writeBuffer, readBuffer, sending
 * and the listener list are guarded by the instance lock.
 */
package com.pelretra.btlib.peripheral_bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Message;
import android.provider.Settings;

import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.UUIDManager;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.log.LgUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PeripheralBluetoothManager implements PeripheralBluetoothManagerInterface {
    /**
     * Holds the single instance; volatile so the double-checked creation in getInstance publishes
     * a fully set-up object to other threads.
     */
    private static volatile PeripheralBluetoothManager mInstance = null;
    private final String TAG = "PeripheralBluetoothManager";
    private BluetoothGattServer bluetoothGattServer;
    private BluetoothLeAdvertiser bluetoothLeAdvertiser;
    private Context mContext;
    private BluetoothAdapter adapter;
    private BluetoothGattCharacteristic mReadCharacter;
    private BluetoothGattCharacteristic mWriteCharacter;
    private BluetoothDevice mClientDevice;

    /**
     * Listeners receive every connection, data and parse-failure Message; access is guarded by the
     * instance lock.
     */
    private List<BlueNotifyListener> notifyList = new ArrayList<>();

    /**
     * Largest chunk, in bytes, that writeData and onNotificationSent put in one notification;
     * onMtuChanged sets it to the negotiated MTU minus 3.
     */
    public int mtu = 20;

    /**
     * Outgoing bytes not yet sent; splitBuffer consumes them from the reader index.
     */
    private ByteBuf writeBuffer = Unpooled.buffer();
    /**
     * Incoming bytes not yet formed into a complete frame; appendBuffer consumes them.
     */
    private ByteBuf readBuffer = Unpooled.buffer();

    /**
     * True while a chunk is out and onNotificationSent has not yet reported it.
     */
    private boolean sending;


    private PeripheralBluetoothManager() {

    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static PeripheralBluetoothManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PeripheralBluetoothManager.class) {
                if (mInstance == null) {
                    mInstance = new PeripheralBluetoothManager();
                    mInstance.mContext = context;
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    mInstance.adapter = bluetoothManager.getAdapter();
                }
            }
        }
        return mInstance;
    }


    /**
     * 当前设备是否支持低功耗蓝牙服务
     */
    @Override
    public boolean isSupportBle() {
        return mContext.getPackageManager().hasSystemFeature(mContext.getPackageManager().FEATURE_BLUETOOTH_LE);
    }


    /**
     * 获取蓝牙设备的mac地址
     */
    @Override
    public String getAddress() {
        if (adapter == null) {
            return "";
        }
        // On API 23 and above the address is read from the secure setting instead of the adapter.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return getBluetoothAddress();
        }
        return adapter.getAddress();
    }

    /**
     * 蓝牙功能是否开启
     */
    @Override
    public boolean isEnable() {
        return adapter.isEnabled();
    }

    /**
     * 切换设备的蓝牙状态
     *
     * @param enable 是否开启
     * @return 切换操作是否成功
     */
    @Override
    public boolean enableBluetooth(boolean enable) {
        if (enable) {
            return adapter.enable();
        }
        return adapter.disable();
    }


    @Override
    public boolean startBroadcast() {
        // Advertising needs peripheral-mode support; without it nothing is started and false is
        // returned.
        if (!adapter.isMultipleAdvertisementSupported()) {
            LgUtil.e(TAG, "startAdvertising:不支持的蓝牙外设模式");
            return false;
        }
        bluetoothLeAdvertiser = adapter.getBluetoothLeAdvertiser();
        if (bluetoothLeAdvertiser != null) {
            // Connectable advertising with timeout 0, which the Android API treats as no time
            // limit; the result arrives later in advertiseCallback, so true only means the request
            // was made.
            bluetoothLeAdvertiser.startAdvertising(createAdvSettings(true, 0), createAdvertiseData(), advertiseCallback);
            return true;
        }
        return false;
    }

    /**
     * 创建Gatt蓝牙服务
     */
    @Override
    public void startService() {
        //打开gatt服务
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothServerCallBack mGattServerCallback = new BluetoothServerCallBack();

        // Connection, read, write and notification events from clients arrive on
        // mGattServerCallback, which drives all receive and chunked-send logic.
        bluetoothGattServer = mBluetoothManager.openGattServer(mContext, mGattServerCallback);
        //写入的
        mWriteCharacter = new BluetoothGattCharacteristic(UUID.fromString(UUIDManager.writeUuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);

        //读取通道的
        mReadCharacter = new BluetoothGattCharacteristic(UUID.fromString(UUIDManager.notifyUuid)
                , BluetoothGattCharacteristic.PROPERTY_READ |
                BluetoothGattCharacteristic.PROPERTY_NOTIFY
                , BluetoothGattCharacteristic.PERMISSION_READ |
                BluetoothGattCharacteristic.PERMISSION_WRITE);

        // The notify characteristic gets a writable descriptor; onDescriptorWriteRequest answers
        // writes to it.
        mReadCharacter.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(UUIDManager.descriptorUuid),
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService bluetoothGattService = new BluetoothGattService(UUID.fromString(UUIDManager.serviceUuid),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);

             bluetoothGattService.addCharacteristic(mWriteCharacter);
        bluetoothGattService.addCharacteristic(mReadCharacter);

        // If the server could not be opened, the service is not added and writeData keeps
        // returning false because bluetoothGattServer is null.
        if (bluetoothGattServer != null) {
            bluetoothGattServer.addService(bluetoothGattService);
        }

    }

    /**
     * 设置外围设备的名称
     *
     * @param bleName 广播名称
     */
    @Override
    public void setName(String bleName) {
        adapter.setName(bleName);
    }

    /**
     * 取出广播名称
     *
     * @return 广播名称
     */
    @Override
    public String getName() {
        String mac = getAddress();
        // The name is the fixed prefix plus the address with its colons removed; with no adapter
        // getAddress returns "" and the name is the prefix alone. It is built from the address,
        // not from what setName stored.
        String name = "RCKJ" + (mac == null ? "" : mac.replace(":", ""));

        LgUtil.e(TAG, "广播名称:" + name);

        return name;
    }

    /**
     * 写入需要发送的数据
     * 返回数据写入结果
     *
     * @return true 写入成功
     */
    @Override
    public boolean writeData(byte[] buffer) {
        // Returns false before queuing anything if the service, server, client or data is missing,
        // so rejected data is never sent later.
        if (mReadCharacter == null) {
            return false;
        }
        if (bluetoothGattServer == null) {
            return false;
        }
        if (mClientDevice == null) {
            return false;
        }
        if (buffer == null) {

            return false;
        }
        // Data is queued, then sent in chunks of at most mtu bytes. Only the first chunk goes out
        // here, and none while a chunk is still out. onNotificationSent sends each following chunk
        // after the previous one succeeds.
        byte[] bytes;
        // Queuing and checking sending happen under one lock so a chunk taken here cannot overlap
        // one taken in onNotificationSent.
        synchronized (this) {
            writeBuffer.writeBytes(buffer);
            // A chunk is already out; the new bytes wait in writeBuffer and onNotificationSent
            // will send them in turn.
            if (sending) {
                return true;
            }
            bytes = splitBuffer();
            // sending is set before the notification goes out so a concurrent writeData only
            // queues.
            sending = bytes != null;
        }

        if (bytes != null) {
            mReadCharacter.setValue(bytes);
        }

        // If the notification cannot be queued, sending is cleared so the next writeData starts
        // the chain again; leftover bytes stay in writeBuffer.
        boolean sent = bluetoothGattServer.notifyCharacteristicChanged(mClientDevice, mReadCharacter, true);
        if (!sent) {
            synchronized (this) {
                sending = false;
            }
        }
        return sent;
    }

    /**
     * Takes the next chunk of at most mtu bytes from writeBuffer, or returns null when nothing is
     * left. With mtu 20 and 45 bytes queued, successive calls yield 20, 20 and 5 bytes, then null.
     */
    private synchronized byte[] splitBuffer() {
        byte[] bytes = null;
        ByteBuf data = null;
        // A full chunk of exactly mtu bytes is taken when enough data is waiting.
        if (writeBuffer.readableBytes() >= mtu) {
            data = writeBuffer.readBytes(mtu);
            bytes = data.array();

        } else if (writeBuffer.readableBytes() > 0 && writeBuffer.readableBytes() < mtu) {
            // Fewer than mtu bytes remain, so all of them go out as the last, shorter chunk.
            data = writeBuffer.readBytes(writeBuffer.readableBytes());
            bytes = data.array();

        } else {//在数据写完 或者没有写数据的情况下  都需要去清理read指针
            // Nothing remains, so consumed bytes are discarded to keep the buffer from growing
            // across many writes.
            writeBuffer.discardReadBytes();
        }
        return bytes;

    }

    /**
     * 获取蓝牙设备地址
     */

    private String getBluetoothAddress() {
        // Reads the address from the secure settings key named bluetooth_address rather than from
        // the adapter.
        return Settings.Secure.getString(mContext.getContentResolver(),
                "bluetooth_address");
    }

    /**
     * 停止广播
     */
    public void stopAdvertiser() {
        if (bluetoothLeAdvertiser != null) {
            bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
        }
    }

    /**
     * 设置广播配置
     */
    private AdvertiseSettings createAdvSettings(boolean isConnectable, int timeOutMillis) {
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        builder.setConnectable(isConnectable);
        // Passes through the timeout; startBroadcast uses 0.
        builder.setTimeout(timeOutMillis);
        return builder.build();
    }

    /**
     * 设置广播内容
     */
    private AdvertiseData createAdvertiseData() {
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();

        // The advertised name is the adapter name, so setName changes what scanners see.
        dataBuilder.setIncludeDeviceName(true);
        return dataBuilder.build();
    }


    /**
     * Only logs the advertising outcome; startBroadcast has already returned by the time it runs.
     */
    private AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            LgUtil.i(TAG, "开启广播成功");
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            LgUtil.e(TAG, "开启广播失败" + errorCode);
        }
    };


    /**
     * gatt的服务事件回调
     */
    private class BluetoothServerCallBack extends BluetoothGattServerCallback {

        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            super.onConnectionStateChange(device, status, newState);
            //连接成功 回调
            if (BluetoothGatt.STATE_CONNECTED == newState) {

                LgUtil.e(TAG, "onConnectionStateChange:设备已连接," + device.getAddress());
                // Stores the client that writeData and onNotificationSent notify; only one client
                // is tracked, so a later connection replaces it.
                mClientDevice = device;
                Message message = Message.obtain();
                // Listeners get what 4 on connect and what 5 on disconnect.
                message.what = 4;
                traverseListener(message);
                LgUtil.e(TAG, "onConnectionStateChange:是否是主线程:" + Thread.currentThread().getName());

            } else {
                //断开连接回调
                LgUtil.e(TAG, "onConnectionStateChange:设备已断开," + device.getAddress());
                mClientDevice = null;
                // On disconnect both buffers are emptied and sending cleared under the shared
                // lock, so a new client never gets leftover data and a stalled chain does not
                // block later writes.
                synchronized (PeripheralBluetoothManager.this) {
                    writeBuffer.clear();
                    readBuffer.clear();
                    sending = false;
                }
                Message message = Message.obtain();
                message.what = 5;
                traverseListener(message);
                LgUtil.e(TAG, "onConnectionStateChange:是否是主线程:" + Thread.currentThread().getName());
            }

        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            super.onServiceAdded(status, service);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LgUtil.e(TAG, "onServiceAdded " + service.getUuid().toString());

            } else {
                LgUtil.e(TAG, "onServiceAdded false");

            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic);

            LgUtil.i(TAG, "onCharacteristicReadRequest:");
            // Answers with the notify characteristic's current value, which is the last chunk set
            // by writeData or onNotificationSent.
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
            LgUtil.i(TAG, "收到数据:" + BlueDataUtils.bytesToHexString(value));
            // Every write is handed to appendBuffer, which may join it with earlier writes to form
            // a frame.
            appendBuffer(value);
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
            super.onDescriptorReadRequest(device, requestId, offset, descriptor);
            LgUtil.i(TAG, "onDescriptorReadRequest:");

        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
            LgUtil.i(TAG, "onDescriptorWriteRequest:" + BlueDataUtils.bytesToHexString(value));

            // Answers with the descriptor's existing value; the written bytes are only logged.
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, descriptor.getValue());

        }

        @Override
        public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
            super.onExecuteWrite(device, requestId, execute);
            LgUtil.i(TAG, "onExecuteWrite:" + requestId + ",execute " + execute);

        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            super.onNotificationSent(device, status);
            //通知对方发送成功,可以继续通知下一条消息
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //通知发送成功 (并没有处理对方实际是否收到 只是通知应答成功),需要自行确认
                byte[] values;
                // Takes the next chunk and updates sending under the lock; when the queue is
                // empty, sending becomes false and the chain stops until writeData is called
                // again.
                synchronized (PeripheralBluetoothManager.this) {
                    values = splitBuffer();
                    sending = values != null;
                }
                // If the next notification cannot be queued, sending is cleared so writeData can
                // restart the chain.
                if (values != null) {
                    mReadCharacter.setValue(values);
                    if (!bluetoothGattServer.notifyCharacteristicChanged(mClientDevice, mReadCharacter, true)) {
                        synchronized (PeripheralBluetoothManager.this) {
                            sending = false;
                        }
                    }
                }

            } else if (status == BluetoothGatt.GATT_FAILURE) { // 失败
                LgUtil.e(TAG, "sendData: fail: ");
            } else if (status == 3) { // 失败
                LgUtil.e(TAG, "sendData: not permission: ");

            }
            // On any non-success status the chain stops with sending cleared; unsent bytes stay
            // queued for the next writeData or are dropped on disconnect.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                synchronized (PeripheralBluetoothManager.this) {
                    sending = false;
                }
            }
            LgUtil.i(TAG, "onNotificationSent: 发送数据" + (status == 0 ? "成功" : "失败"));
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            super.onMtuChanged(device, mtu);
            LgUtil.i(TAG, "onMtuChanged:设备请求mtu为:" + mtu);
            // The 3 subtracted bytes are the ATT notification header, so a negotiated MTU of 185
            // gives 182-byte chunks.
            PeripheralBluetoothManager.this.mtu = mtu - 3;
        }
    }

    /**
     * Synchronized so frame parsing never interleaves with buffer clearing on disconnect. Each
     * frame is two 0x89 bytes, with a 2-byte length at offset 10, and is length + 13 bytes long.
     */
    private synchronized void appendBuffer(byte[] buffer) {
        if (buffer != null && buffer.length > 0) {
            // Drops bytes consumed by earlier calls before appending, so reader index 0 is where
            // leftover partial data starts.
            readBuffer.discardReadBytes();
            LgUtil.i(TAG, "appendBuffer: 大小：" + readBuffer.readableBytes());

            readBuffer.writeBytes(buffer);
            // The outer loop pulls out as many complete frames as the buffer holds, so one write
            // can deliver several frames.
            while (readBuffer.readable()) {
                while (readBuffer.readable()) {
                    // Any byte that is not 0x89 cannot start a frame and is discarded one at a
                    // time.
                    if (readBuffer.getByte(readBuffer.readerIndex()) != (byte) 0x89) {
                        ByteBuf clear = readBuffer.readBytes(1);
                        LgUtil.w(TAG, "appendBuffer:第一位不是89;" + BlueDataUtils.bytesToHexString(clear.array()));
                        continue;
                    }
                    // A lone trailing 0x89 is kept to wait for the next write; two 0x89 bytes in a
                    // row end the search at a frame start.
                    if (readBuffer.readableBytes() <= 1 || readBuffer.getByte(readBuffer.readerIndex() + 1) == (byte) 0x89) {
                        break;
                    }
                    ByteBuf clear = readBuffer.readBytes(2);
                    LgUtil.w(TAG, "appendBuffer:包头不是8989;" + BlueDataUtils.bytesToHexString(clear.array()));
                }
                // Resets the reader index to 0 so the absolute getBytes offset 10 below falls
                // inside the current frame.
                readBuffer.discardReadBytes();

                if (readBuffer.readableBytes() < 12) {//长度位在偏移10处，至少需要12字节
                    LgUtil.w(TAG, "appendBuffer:数据包长度不够12");
                    break;
                }
                byte[] lengBytes = new byte[2];
                readBuffer.getBytes(10, lengBytes, 0, 2);
                // Converts the two length bytes with ByteConvert.bytesToUshort, so the value is
                // never negative.
                int lens = ByteConvert.bytesToUshort(lengBytes);
                // Frame size is the length plus 13; a length of 5 needs 18 bytes, and a shorter
                // buffer is kept to be completed by later writes.
                if (readBuffer.readableBytes() < lens + 13) {
                    LgUtil.w(TAG, "appendBuffer:数据包长度不够" + (lens + 13) + ",继续等待下一包数据");
                    break;
                }
                // Removes the whole frame even if parsing then fails, so a bad frame is never
                // parsed again.
                ByteBuf buf = readBuffer.readBytes(lens + 13);
                NBPackageResult nbPackageResult = null;
                try {
                    nbPackageResult = BlueDataUtils.parseCode(buf.array());
                    if (nbPackageResult != null) {
                        LgUtil.i(TAG, "receData:明文 " + nbPackageResult.toString());

                    }
                } catch (Exception e) {
                    LgUtil.e(TAG, "appendBuffer:解析异常" + e.getMessage());
                    e.printStackTrace();
                }

                // A null result or a thrown parse error sends what 9 with no object, and the loop
                // moves on to the next frame.
                if (nbPackageResult == null) {
                    LgUtil.e(TAG, "appendBuffer:解析失败");
                    Message message = Message.obtain();
                    message.what = 9;
                    message.obj = null;
                    traverseListener(message);
                    continue;
                }
                // A parsed frame goes to listeners as what 7 with the NBPackageResult as obj.
                Message message = Message.obtain();
                message.what = 7;
                message.obj = nbPackageResult;
                traverseListener(message);
            }
        }
    }


    /**
     * 遍历监听 如果监听为空则移除
     */
    public void traverseListener(Message notify) {
        // Exceptions are caught around the whole loop, so a listener that throws stops delivery to
        // the listeners after it.
        try {
            List<BlueNotifyListener> listeners;
            synchronized (this) {
                // Iterates over a copy so listeners may add or remove listeners from onNotify
                // without disturbing this loop, and onNotify runs outside the lock.
                listeners = new ArrayList<>(notifyList);
            }
            Iterator<BlueNotifyListener> it = listeners.iterator();
            while (it.hasNext()) {
                BlueNotifyListener e = it.next();
                // Null entries are removed from the real list instead of being notified.
                if (e == null) {
                    synchronized (this) {
                        notifyList.remove(null);
                    }
                } else {
                    e.onNotify(notify);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null is ignored; the same listener added twice is notified twice.
     */
    public <T extends BlueNotifyListener> void addNotifyListener(T notifyListener) {
        if (notifyListener != null) {
            synchronized (this) {
                notifyList.add(notifyListener);

            }
        }
    }

    /**
     * Removes one matching entry; null is ignored.
     */
    public void removeNotifyListener(BlueNotifyListener notifyListener) {
        if (notifyListener != null) {
            synchronized (this) {
                notifyList.remove(notifyListener);

            }
        }
    }
}
