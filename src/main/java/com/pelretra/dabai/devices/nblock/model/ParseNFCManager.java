/*
 * Reads an NFC card ID through a paired lock over Bluetooth and can then write that ID to the lock
 * as a time-limited credential. The constructor checks its arguments, builds a shared five-byte
 * parameter block and registers with the shared BluetoothBinder for notifications. start() checks
 * that Bluetooth is on and the device is connected, then sends the start command and arms a
 * 10-second timeout. Responses to instruction 0x19 then drive the steps by status: 0x03 requests
 * the ID, 0x02 stores it and sends a confirm, 0x01 reports success and 0x00 reports failure.
 * release() cancels the timeout and unregisters, so it should end each session.
 */
package com.pelretra.dabai.devices.nblock.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelretra.btlib.bean.btresult.NBLockIDCardResult;
import com.pelretra.btlib.bean.btresult.NBLockPasswordResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.ParsedIDCardResult;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

/**
 * 解析NFC卡
 */
public class ParseNFCManager implements BlueNotifyListener {

    private static final String TAG = "ParseNFCManager";

    private BluetoothBinder bluetoothBinder;

    private ParseStatusListener parseStatusListener; //状态监听

    private DeviceResult deviceResult;
    private Context context;
    private byte[] startParams;
    /**
     * Holds the ID copied at status 0x02, reused by onParseSuccess and by writePassword; its
     * length of 10 is also sent as the length field of the new-protocol command.
     */
    private byte[] nfcCardId = new byte[10];

    /**
     * Bound to the main looper, so the timeout callback runs on the UI thread; any message it
     * receives is treated as a device timeout and reported through onParseFail.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 设备响应超时
            parseStatusListener.onParseFail("添加失败");
        }
    };


    public ParseNFCManager(Context context, DeviceResult deviceResult, ParseStatusListener listener) {
        if (listener == null || deviceResult == null || context == null)
            throw new IllegalArgumentException("lack of necessary parameters");
        this.deviceResult = deviceResult;
        this.context = context;
        this.parseStatusListener = listener;

        // Must run before any command is built, since all three command builders read startParams.
        initStartParams();

        initBluetooth();
    }

    private void initBluetooth() {
        bluetoothBinder = BluetoothBinder.getInstance(context.getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
    }

    /**
     * Builds the block once: five bytes with index 1 set to 0x36 and index 4 set to 0x08, the rest
     * zero; the same block is passed to every command below.
     */
    private void initStartParams() {
        if (startParams == null) {
            startParams = new byte[5];
            startParams[1] = 0x36;
            startParams[4] = 0x08;
        }
    }

    public boolean start() {
        // Checks run in order, adapter enabled first and then the connection to this device's MAC,
        // and each one reports through its own callback before returning false.
        if (!bluetoothBinder.isEnable()) {
            parseStatusListener.bluetoothNotOpen();
            return false;
        }

        //判断蓝牙是否已连接
        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
            //蓝牙连接状态
            parseStatusListener.bluetoothDisconnect();
            return false;
        }

        boolean isStart = startTheModule();
        if (isStart && parseStatusListener != null) {
            parseStatusListener.onParseStart();
            // Starts the 10,000 ms timeout; it is cleared by the first 0x19 response or by
            // release(), so the steps after that first response run without a timeout.
            handler.sendEmptyMessageDelayed(0, 10000);
        }
        return isStart;
    }

    // [1] 发送启动模块指令
    private boolean startTheModule() {
        // Start, get-ID and confirm commands share this helper and startParams and differ only in
        // the third argument: 0x03 here, 0x02 in getNFCId and 0x01 in parseSuccess; the fourth is
        // 0x02 in all three.
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams,
                (byte) 0x03, (byte) 0x02);
        // The write result becomes start()'s result, so the timeout is armed only when the write
        // succeeds.
        return bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 发送获取ID的指令
     */
    // [2]
    private void getNFCId() {
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams,
                (byte) 0x02, (byte) 0x02);
        // The write result is ignored; progress is seen only through the next 0x19 response.
        bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 解析到nfc卡后调用这个方法
     */
    // [4] 发送确认解析卡信息指令
    private void parseSuccess() {
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams,
                (byte) 0x01, (byte) 0x02);
        bluetoothBinder.writeBluetoothData(params);
    }

    public void release() {
        // Cancels the timeout first, so a pending message cannot report failure after
        // onParseDestroy.
        handler.removeCallbacksAndMessages(null);
        bluetoothBinder.removeNotifyListener(this);
        parseStatusListener.onParseDestroy();
    }

    @Override
    public void onNotify(Message notify) {

        // Codes 4 and 5 are connection changes and 7 carries a lock packet; any other code is
        // ignored.
        switch (notify.what) {

            case 4:

                // 连接成功
                parseStatusListener.bluetoothConnect();
                break;

            case 5:

                // 连接断开
                parseStatusListener.bluetoothDisconnect();
                break;

            case 7:
                // The cast assumes the binder always attaches an NBPackageResult to code 7.
                NBPackageResult packageResult = (NBPackageResult) notify.obj;
                byte instruct = packageResult.getInstruct();

                switch (instruct) {

                    // Three instruction codes share the password-write result, where result byte
                    // 0x01 means success and any other value means failure.
                    case 0x33:  //添加密码结果
                    case 0x53:
                    case 0x58:
                        NBLockPasswordResult passwordResult = new NBLockPasswordResult(packageResult.getData());
                        if (passwordResult.getResult() == 0x01) {
                            parseStatusListener.addPasswordSuccess();
                        } else {
                            parseStatusListener.addPasswordFail("添加失败");
                        }
                        break;

                    case 0x19: //发送指令返回

                        // Runs before the status is read, so any 0x19 response, even a failed one,
                        // cancels the pending timeout.
                        handler.removeCallbacksAndMessages(null);

                        NBLockIDCardResult idCardResult = new NBLockIDCardResult(packageResult.getData(), false);
                        // Typical sequence: status 0x03 sends getNFCId, the lock answers 0x02 with
                        // the ID, parseSuccess confirms, and the lock answers 0x01 so the stored
                        // ID is reported; other status values are ignored.
                        if (idCardResult.getStatus() == 0x03) {  //目前蓝牙响应可以开始
                            LgUtil.e(TAG, "蓝牙返回可以开始");

                            parseStatusListener.onParseResume();
                            getNFCId();

                        } else if (idCardResult.getStatus() == 0x00) {   //目前蓝牙响应解析失败/超时
                            LgUtil.e(TAG, "蓝牙返回解析失败/超时");
                            parseStatusListener.onParseFail("添加失败");
                        } else if (idCardResult.getStatus() == 0x01) {   //目前蓝牙响应成功

                            ParsedIDCardResult parsedIDCardResult = new ParsedIDCardResult();
                            parsedIDCardResult.setCardid(nfcCardId);

                            parseStatusListener.onParseSuccess(parsedIDCardResult);

                        } else if (idCardResult.getStatus() == 0x02) {  //获取到ID
                            byte[] idCard = idCardResult.getData();
                            // Copies exactly 10 bytes, so a data array shorter than 10 throws
                            // IndexOutOfBoundsException.
                            System.arraycopy(idCard, 0, nfcCardId, 0, 10);

                            parseSuccess();
                        }

                        break;
                }
                break;
        }
    }


    /**
     * 【app–o–>蓝牙模块】添加密码
     *
     * @param times      次数使用
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param tempLooper 循环
     */
    public void writePassword(String times, String startTime, String endTime, String tempLooper) {
        // Each parse throws NumberFormatException on text that is not a number; times is cut to
        // its low byte, for example 300 becomes 44, and tempLooper must fit a short.
        long pwdStartTime = Long.parseLong(startTime);
        long pwdEndTime = Long.parseLong(endTime);
        byte pwdTime = (byte) Integer.parseInt(times);
        short pwdLooper = Short.parseShort(tempLooper);

        byte[] params;

        // The protocol check picks the command layout; both layouts carry the card ID from the
        // last read, the time window, the use count, the loop value and a final 0x0a byte.
        if (DeviceUtil.isNewProtocol(deviceResult)) { //新协议添加密码指令
            params = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(), deviceResult.getBtpassword(),
                    UserUtil.getUsername(), deviceResult.getBtpassword(), 0L, 0L,
                    new byte[4], (short) nfcCardId.length,
                    nfcCardId, pwdStartTime, pwdEndTime, pwdTime, ByteConvert.shortToBytes(pwdLooper), (byte) 0x0a);
        } else {
            params = BlueDataUtils.responsePassword(UserUtil.getUsername(), deviceResult.getBtpassword(),
                    nfcCardId, pwdStartTime, pwdEndTime, pwdTime,
                    (byte) 0x0a, ByteConvert.shortToBytes(pwdLooper));
        }
        Log.d("writeBluetoothData:", "instruct=30==");
        // The outcome arrives later in onNotify under instruction 0x33, 0x53 or 0x58.
        bluetoothBinder.writeBluetoothData(params);
    }
}
