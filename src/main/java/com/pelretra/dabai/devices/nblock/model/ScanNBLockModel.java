/*
 * Binds a Bluetooth door lock to the user's account as one timed session of steps. scanDevice
 * turns Bluetooth on, connects or asks for device info. Each notification from the shared
 * BluetoothBinder then goes through onNotify and processingData, which move on from the info reply
 * to writing the admin, then the Bluetooth open password, then the server bind in bind2RC. A
 * 60-second Handler message is the session timeout and is re-armed by each notification while
 * pending. The progress log, the generated keys and retryCount are instance state shared by every
 * step.
 */
package com.pelretra.dabai.devices.nblock.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelretra.btlib.bean.btresult.NBLockInfoResult;
import com.pelretra.btlib.bean.btresult.NBLockPasswordResult;
import com.pelretra.btlib.bean.btresult.NBLockRegistResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bean.btresult.NBSimCodeResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devmodel.BindDeviceModel;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.security.SecureRandom;

public class ScanNBLockModel implements ScanDeviceContract.Model, BlueNotifyListener {
    private static final String TAG = "ScanNBSmokeModel";
    private BluetoothBinder bluetoothBinder;
    private String mac;
    private String deviceModel;
    private String btname;
    private String deviceType;
    private String newPassword;
    private ScanDeviceContract.OnProgressListener onProgressListener;
    private CallBackListener listener;
    /**
     * Mode sent to the server by bind2RC; stays 1 unless an accepted info reply replaces it.
     */
    private int workMode = 1;
    private String deviceid;
    /**
     * Also used as a session marker: set to -1 once an info reply is accepted or the lock is
     * reset, which makes later info replies be ignored.
     */
    private int retryCount = 5;//连接重试次数
    private long startScanTime;
    /**
     * Timeout delay in milliseconds (60000) for message 1 on the handler.
     */
    private static final int COUNT_DOWN = 60 * 1000;

    private StringBuffer offlineKeyBuff = new StringBuffer();//离线密码
    private StringBuffer btOpenPwdBuff = new StringBuffer();//蓝牙开门密码
    private BindDeviceContract.Model bindDeviceModel;//绑定物联表
    /**
     * Holds every progress line of this instance and is never cleared, so each onProgress call
     * gets the whole log so far.
     */
    private StringBuffer progressBuf = new StringBuffer();
    private RegistDevicesModel registDevicesModel;

    public ScanNBLockModel() {
        bindDeviceModel = new BindDeviceModel();
        registDevicesModel = new RegistDevicesModel();
        // Keys are made once per instance: 10 random decimal digits for the offline key and 20 for
        // the open password. Repeated scanDevice calls on the same instance send the same values.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            offlineKeyBuff.append(random.nextInt(10));
        }
        for (int i = 0; i < 20; i++) {
            btOpenPwdBuff.append(random.nextInt(10));
        }
    }

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    @Override
    public void scanDevice(ScanDeviceParams params, Context mContext, final CallBackListener listener) {
        mac = params.getMac();
        // A fresh session allows five connect failures again; processingData and resetLock may
        // have left this at -1.
        retryCount = 5;
        newPassword = params.getNewpassword();
        btname = params.getBtname();
        deviceType = params.getDeviceType();
        this.listener = listener;
        deviceModel = params.getDevicemodel();
        int deviceBluetoothMode = DeviceUtil.getDeviceBluetoothMode(deviceModel);
        bluetoothBinder = BluetoothBinder.getInstance(mContext, deviceBluetoothMode);
        // The binder comes from getInstance per call, and this model hears all of its
        // notifications until stopScan removes it.
        bluetoothBinder.addNotifyListener(this);
        // Drops any pending timeout from an earlier session before arming a new one.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, COUNT_DOWN);
        // If Bluetooth is off, the next step waits for notify 1 (turned on), which connects. A
        // connect leads to notify 4, which asks for device info.
        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
        } else {
            if (!bluetoothBinder.isConnectedDevice(mac)) {
                bluetoothBinder.connectDevices(mac);
            } else {
                LgUtil.e(TAG, "获取设备信息");
                getDeviceInfo();
            }
        }
    }

    private void getDeviceInfo() {
        LgUtil.i(TAG, "getDeviceInfo：获取设备信息");
        byte[] data = BlueDataUtils.getDeviceInfo();
        showProgress("正在获取设备信息...");
        // On success the answer arrives later as notify 7 with instruct 0x11. A failed write ends
        // the session here and cancels the timeout.
        boolean success = bluetoothBinder.writeBluetoothData(data);
        if (!success) {
            showProgress("获取设备信息失败!");
            listener.onFail("绑定失败，未获取到设备信息!");
            handler.removeCallbacksAndMessages(null);
            listener.onComplete();
        }
    }

    @Override
    public void stopScan() {
        // Cancels the timeout and detaches, so no further notify or timeout callback reaches the
        // listener.
        handler.removeCallbacksAndMessages(null);
        if (bluetoothBinder != null) {
            bluetoothBinder.removeNotifyListener(this);
            bluetoothBinder.onDestroy();
        }
    }

    @Override
    public void onNotify(Message msg) {
        // While a bind step is pending, any Bluetooth notification restarts the 60-second timeout.
        // A finished session cancels it, so later notifications do not re-arm it.
        boolean waiting = handler.hasMessages(1);
        handler.removeCallbacksAndMessages(null);
        if (waiting) {
            handler.sendEmptyMessageDelayed(1, COUNT_DOWN);
        }
        switch (msg.what) {
            case 0://蓝牙关闭
                LgUtil.i(TAG, "onNotify:蓝牙已关闭");
                listener.onFail("蓝牙已关闭,请打开蓝牙后重试!");
                handler.removeCallbacksAndMessages(null);
                listener.onComplete();
                break;
            case 1://蓝牙打开
                LgUtil.i(TAG, "onNotify:蓝牙已打开");
                if (!bluetoothBinder.isConnectedDevice(mac)) {
                    bluetoothBinder.connectDevices(mac);
                }
                break;
            case 4:
                LgUtil.i(TAG, "onNotify:建立连接");
                getDeviceInfo();
                break;
            case 5:
                // Only the first failure of a session records the start time, because retryCount
                // is still 5 then.
                if (retryCount == 5) {
                    startScanTime = System.currentTimeMillis();
                }
                // Trace from 5: failures 1–4 leave 4, 3, 2, 1 and reconnect; failure 5 leaves 0
                // and ends the session. Once retryCount is -1, a failure drops it to -2 and fails
                // at once.
                retryCount--;
                if (retryCount > 0) {
                    LgUtil.e(TAG, "onNotify:蓝牙未连接,重试:" + retryCount);
                    bluetoothBinder.connectDevices(mac);
                } else {
                    // If all five failures came within 20000 ms the message asks to restart
                    // Bluetooth; otherwise it asks to wake the lock.
                    if (System.currentTimeMillis() - startScanTime < 20000) {
                        listener.onFail("连接蓝牙可能发生错误，请重启蓝牙！");
                    } else {
                        listener.onFail("蓝牙未连接，请触摸键盘唤醒门锁后重试！");
                    }
                    handler.removeCallbacksAndMessages(null);
                    listener.onComplete();
                }
                break;
            case 9://解析失败/丢包失
                LgUtil.e(TAG, "onNotify:解析失败/包丢失");
                listener.onFail("绑定设备失败，请重试");
                handler.removeCallbacksAndMessages(null);
                listener.onComplete();
                break;
            case 7:
                // Notify 7 carries a parsed packet in msg.obj; the dispatch is by its instruct
                // byte.
                NBPackageResult nbPackageResult = (NBPackageResult) msg.obj;
                processingData(nbPackageResult);
                break;
        }
    }

    private void processingData(NBPackageResult nbPackageResult) {
        byte instruct = nbPackageResult.getInstruct();
        switch (instruct) {
            case 0x34://锁具ICCID
                NBSimCodeResult nbSimCodeResult = new NBSimCodeResult(nbPackageResult.getData());
                LgUtil.e(TAG, nbSimCodeResult.getSimCode());
                break;
            case 0x13://管理员在锁内注册
                NBLockRegistResult nbLockRegistResult = new NBLockRegistResult(nbPackageResult.getData());
                // Any result other than 1 is reported as an existing admin and stops the bind
                // without resetting the lock.
                if (nbLockRegistResult.getResult() != 1) {
                    showProgress("已存在管理员,请恢复出厂设置后再重试!");
                    listener.onFail("该设备已存在管理员,请在门锁上恢复出厂设置后重新绑定设备！");
                    handler.removeCallbacksAndMessages(null);
                    listener.onComplete();
                } else {
                    showProgress("管理员写入成功。");
                    LgUtil.i(TAG, "processingData:管理员写入成功");
                    writePasswordInLock();
                }
                break;
            case 0x11://锁具信息
                // Only the first info reply of a session is handled; setting -1 makes duplicates
                // return here.
                if(retryCount<0){
                    return;
                }
                retryCount=-1;
                NBLockInfoResult nbLockInfoResult = new NBLockInfoResult(nbPackageResult.getData());
                // Lowercased so that the comparison with the stored id and the existing-device
                // lookup match regardless of case.
                String deviceid = nbLockInfoResult.getDeviceId().toLowerCase();
                if (TextUtils.isEmpty(deviceid)) {
                    showProgress("未获取设备信息,绑定设备失败!");
                    listener.onFail("未获取设备信息,绑定设备失败!");
                    handler.removeCallbacksAndMessages(null);
                    listener.onComplete();
                    return;
                }
                // this.deviceid is empty until an info reply is accepted in this instance, so the
                // first reply always passes this check.
                if (!TextUtils.isEmpty(this.deviceid) && !this.deviceid.equals(deviceid)) {
                    showProgress("二维码和设备ID(" + deviceid + ")不匹配,请联系客服!");
                    listener.onFail("二维码和设备ID(" + deviceid + ")不匹配,请联系客服!");
                    handler.removeCallbacksAndMessages(null);
                    listener.onComplete();
                    return;
                }
                if (DeviceUtil.deviceIsExit(deviceid)) {
                    showProgress("您已添加该设备,请勿重复添加!");
                    listener.onFail("您已添加该设备,请勿重复添加!");
                    handler.removeCallbacksAndMessages(null);
                    listener.onComplete();
                    return;
                }
                this.deviceid = deviceid;
                workMode = nbLockInfoResult.getMode();
                showProgress("获取设备信息成功。");
                LgUtil.i(TAG, "processingData:获取设备信息成功, 设备ID:" + deviceid + ", 工作模式:" + workMode);
                // The admin write's reply comes back as instruct 0x13.
                writeAdminInLock();
                break;
            case 0x33:
            case 0x58:
            case 0x53:
                NBLockPasswordResult nbLockPasswordResult = new NBLockPasswordResult(nbPackageResult.getData());
                // Result 1 goes on to the server bind. Any other value is reported, ends the
                // session and then sends the reset command.
                if (nbLockPasswordResult.getResult() == 1) {
                    showProgress("配置设备成功。");
                    LgUtil.i(TAG, "processingData:写入密码成功");
                    bind2RC();
                } else {
                    showProgress("配置设备失败!");
                    listener.onFail("蓝牙密码写入失败!");
                    handler.removeCallbacksAndMessages(null);
                    listener.onComplete();
                    resetLock();
                }
                break;
        }
    }

    /**
     * 往锁具中注册一个管理员
     */
    private void writeAdminInLock() {
        showProgress("正在写入管理员...");
        LgUtil.i(TAG, "写入管理员");
        // Example: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", then "AABBCC". The mac must have at
        // least six characters once colons are removed, or substring throws.
        String mac = this.mac.replace(":", "").substring(0, 6);
        byte[] data = BlueDataUtils.registerDevice(deviceid, UserUtil.getUsername(), mac, newPassword, offlineKeyBuff.toString());
        bluetoothBinder.writeBluetoothData(data);
    }

    /**
     * 在锁具中写入蓝牙开门密码
     */
    private void writePasswordInLock() {
        showProgress("正在配置设备...");
        LgUtil.i(TAG, "writePasswordInLock: 写入蓝牙密码");
        byte[] data;
        // The 20-digit string is converted by HexStringToBytes. The length given to the
        // new-protocol call is taken from the converted array.
        byte[] cloudPwd = BlueDataUtils.HexStringToBytes(btOpenPwdBuff.toString());
        // The device model picks the command layout. Both send the username and new password with
        // the converted open password.
        if (DeviceUtil.isNewProtocol(deviceModel)) {
            data = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(), newPassword,
                    UserUtil.getUsername(), newPassword,
                    0,
                    0,
                    new byte[4],
                    (short) cloudPwd.length,
                    cloudPwd,
                    0,
                    0,
                    (byte) 0xFF,
                    new byte[2],
                    (byte) 0x04
            );
        } else {
            data = BlueDataUtils.responsePassword(UserUtil.getUsername(), newPassword,
                    cloudPwd,
                    0L, 0L, (byte) 0xff, (byte) 0x04, new byte[2]);
        }
        // The lock answers with instruct 0x33, 0x58 or 0x53, handled in processingData.
        bluetoothBinder.writeBluetoothData(data);
    }

    /**
     * 绑定到服务器
     */
    private void bind2RC() {
        LgUtil.i(TAG, "bind2RC：绑定到服务器");
        showProgress("正在绑定设备到服务器...");
        // Sends the same offline key and open password already written to the lock, so the server
        // record matches the lock.
        BindSensor2RCParams params = new BindSensor2RCParams();
        params.setDeviceid(deviceid);
        params.setType(deviceType);
        params.setBtname(btname);
        params.setMac(mac);
        params.setNblockmode(String.valueOf(workMode));
        params.setBtpassword(newPassword);
        params.setKey(offlineKeyBuff.toString());
        params.setBtopenpassword(btOpenPwdBuff.toString());
        params.setTest("1");
        // onComplete is the only callback here that cancels the timeout. onFail and onError also
        // reset the lock so it does not keep an admin unknown to the server.
        bindDeviceModel.bindDevice(params, new CallBackListener() {
            @Override
            public void onSuccess(Object result) {
                showProgress("绑定到服务器成功。");
                LgUtil.i(TAG, "bind2RC：服务器绑定成功");
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String msg) {
                showProgress("绑定到服务器失败!");
                listener.onFail(msg);
                resetLock();
            }

            @Override
            public void onComplete() {
                handler.removeCallbacksAndMessages(null);
                listener.onComplete();
            }

            @Override
            public void onError(String throwable) {
                listener.onError(throwable);
                resetLock();
            }
        });
    }

    /**
     * Runs on the main looper. Any message it receives is treated as the session timeout; only
     * what 1 is ever sent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showProgress("绑定设备超时!");
            listener.onFail("绑定设备超时!");
            listener.onComplete();
        }
    };

    /**
     * Writes the recover command with the username and new password so the lock drops what was
     * written in this session.
     */
    private void resetLock() {
        showProgress("绑定过程错误,初始化设备！");
        byte[] data = BlueDataUtils.recoverDevice(UserUtil.getUsername(), newPassword);
        bluetoothBinder.writeBluetoothData(data);
        // Marks the session as finished so a late info reply is ignored and a later disconnect
        // fails without retrying.
        retryCount=-1;
    }

    private void showProgress(String progress) {
        // Each line ends with a newline, and the listener is optional; without one, lines only
        // accumulate.
        progressBuf.append(progress).append("\n");
        if (onProgressListener != null) {
            onProgressListener.onProgress(progressBuf.toString());
        }
    }
}
