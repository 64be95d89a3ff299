/*
 * Binds a Wi-Fi door lock over Bluetooth and then registers it with a server. scanDevice stores
 * the session parameters, arms a 60 second timeout and then enables Bluetooth, connects, or asks
 * for device info. The binder reports back through onNotify, and its packet results go to
 * processingData, which moves through a chain of steps: device info, admin registration, password
 * write, optional Wi-Fi setup, then bind2RC. Each step sends one Bluetooth write and waits for a
 * packet with the matching instruct. A failed password write or a failed server bind sends a
 * recover command through resetLock.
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
import com.pelretra.btlib.bean.btresult.NBLockWFConfigResult;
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
import java.util.Random;

/**
 * wifi门锁
 */

public class ScanWFLockModel implements ScanDeviceContract.Model, BlueNotifyListener {

    private static final String TAG="ScanNBSmokeModel";
    /**
     * Timeout in milliseconds, used as the delay for message 1 on the handler.
     */
    private static final int COUNT_DOWN=60000; // 60s
    private BluetoothBinder bluetoothBinder;
    private CallBackListener listener;
    private String mac;
    private String newPassword;
    private String btname;
    private String deviceid;
    private String deviceModel;
    private String deviceType;
    private String ssid; //路由器ssid
    private String ssidPwd; //路由器密码

    private long startScanTime;
    private ScanDeviceContract.OnProgressListener onProgressListener;

    /**
     * Lock mode sent to the server; stays 1 unless a device-info packet reports another value.
     */
    private int workMode=1;
    private BindDeviceContract.Model bindDeviceModel;
    /**
     * Holds more than a retry count. It is 5 at session start and drops by one on each connection
     * failure. It becomes -1 once device info is accepted or the lock is reset, which makes
     * processingData ignore repeated info packets.
     */
    private int retryCount=5;
    /**
     * Both keys are filled once in the constructor, so every scanDevice call on the same instance
     * writes the same keys to the lock and to the server.
     */
    private StringBuffer offlineKeyBuff=new StringBuffer();
    private StringBuffer btOpenPwdBuff=new StringBuffer();

    /**
     * Collects every progress line, so listeners always receive the full log so far and never just
     * the newest line.
     */
    private StringBuffer progressBuf=new StringBuffer();

    public ScanWFLockModel() {

        // SecureRandom produces 10 decimal digits for the offline key and 20 decimal digits for
        // the Bluetooth open password.
        Random random=new SecureRandom();
        for(int i=0;i<10;i++){
            offlineKeyBuff.append(random.nextInt(10));
        }
        for(int i=0;i<20;i++){
            btOpenPwdBuff.append(random.nextInt(10));
        }

        bindDeviceModel=new BindDeviceModel();
    }

    /**
     * This fires if no notification arrives within COUNT_DOWN while a bind step is pending. The handler
     * runs on the main looper, so listener callbacks happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Handles any message; only message 1 is ever posted, so every delivery means a step ran
        // out of time.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showProgress("绑定设备超时!");
            listener.onFail("绑定设备超时!");
            listener.onComplete();
        }
    };

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void scanDevice(ScanDeviceParams params, Context context, CallBackListener listener) {

        this.mac = params.getMac();
        this.newPassword = params.getNewpassword();
        this.btname=params.getBtname();
        this.deviceType=params.getDeviceType();
        this.listener = listener;
        this.deviceModel=params.getDevicemodel();
        this.ssid=params.getApSsid();
        this.ssidPwd=params.getApPassword();
        // Resets the retry counter so that a new session can accept device info again after an
        // earlier one set it to -1.
        retryCount=5;
        bluetoothBinder = BluetoothBinder.getInstance(context,DeviceUtil.getDeviceBluetoothMode(deviceModel));
        bluetoothBinder.addNotifyListener(this);

        // Clears any timeout left from an earlier session before arming a fresh one.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1,COUNT_DOWN);

        if (!bluetoothBinder.isEnable()) {
            bluetoothBinder.enableBluetooth(true);
            return;
        } else {
            if (!bluetoothBinder.isConnectedDevice(mac)) {
                bluetoothBinder.connectDevices(mac);
                return;
            } else {
                LgUtil.e(TAG,"获取设备信息");
                getDeviceInfo();
            }
        }
    }

    /**
     * Sends the device-info request; the reply comes back as instruct 17 in processingData. A
     * false return from the write ends the session at once and cancels the timeout so it cannot
     * fire a second failure.
     */
    private void getDeviceInfo(){
        LgUtil.i(TAG,"getDeviceInfo：获取设备信息");
        byte[] deviceInfo = BlueDataUtils.getDeviceInfo();
        showProgress("正在获取设备信息...");
        if (!bluetoothBinder.writeBluetoothData(deviceInfo)) {
            handler.removeCallbacksAndMessages(null);
            showProgress("获取设备信息失败!");
            listener.onFail("绑定失败，未获取到设备信息!");
            listener.onComplete();
        }
    }

    @Override
    public void stopScan() {
        handler.removeCallbacksAndMessages(null);
        if (bluetoothBinder != null) {
            bluetoothBinder.removeNotifyListener(this);
            bluetoothBinder.onDestroy();
        }
    }

    @Override
    public void onNotify(Message msg) {
        // While a bind step is pending, any notification restarts the 60 second timeout. A
        // finished session cancels it, so later notifications do not re-arm it.
        boolean waiting=handler.hasMessages(1);
        handler.removeCallbacksAndMessages(null);
        if(waiting){ handler.sendEmptyMessageDelayed(1,COUNT_DOWN); }
        switch (msg.what) {
            case 1:
                LgUtil.i(TAG,"onNotify:蓝牙已打开");
                // Connects only if needed; an already connected lock gets no new connect request.
                if (!bluetoothBinder.isConnectedDevice(mac)) {
                    bluetoothBinder.connectDevices(mac);
                }
                break;
            case 4:
                LgUtil.i(TAG,"onNotify:建立连接");
                //建立连接后获取信息
                getDeviceInfo();
                break;
            // Connection failure. The first failure records the start time, and each failure uses
            // up one retry. With retryCount 5 this gives four reconnect attempts, and the fifth
            // failure ends the session. If all five failures came within 20 seconds, the error
            // points to the phone's Bluetooth; otherwise it asks the user to wake the lock.
            case 5:
                if(retryCount==5){
                    startScanTime=System.currentTimeMillis();
                }
                retryCount--;
                if(retryCount>0){
                    LgUtil.e(TAG,"onNotify:蓝牙未连接,重试:"+retryCount);
                    bluetoothBinder.connectDevices(mac);
                }else{
                    handler.removeCallbacksAndMessages(null);
                    if(System.currentTimeMillis()-startScanTime<20*1000){
                        listener.onFail("连接蓝牙可能发生错误，请重启蓝牙！");
                    }else {
                        listener.onFail("蓝牙未连接，请触摸键盘唤醒门锁后重试！");
                    }
                    listener.onComplete();
                }
                break;

            case 7:
                // Assumes the binder always attaches an NBPackageResult to notify 7.
                NBPackageResult packageResult = (NBPackageResult) msg.obj;
                processingData(packageResult);
                break;
            case 0:
                LgUtil.i(TAG,"onNotify:蓝牙已关闭");
                handler.removeCallbacksAndMessages(null);
                listener.onFail("蓝牙已关闭,请打开蓝牙后重试!");
                listener.onComplete();
                break;
            case 9:
                LgUtil.e(TAG,"onNotify:解析失败/包丢失");
                handler.removeCallbacksAndMessages(null);
                listener.onFail("绑定设备失败，请重试");
                listener.onComplete();
                break;
        }
    }

    /**
     * Routes each decoded lock reply by its instruct byte to the next bind step. Instructs not
     * listed here are ignored.
     */
    private void processingData(NBPackageResult nbPackageResult) {
        byte Instruct = nbPackageResult.getInstruct();
        switch (Instruct) {
            case 17:
                //判断是否已连接设备，过滤通知回来的重复数据
                if(retryCount<0){ return; }
                retryCount=-1;
                // Cancels the timeout while the checks run; it is armed again only when the flow
                // goes on to the admin write.
                handler.removeCallbacksAndMessages(null);

                NBLockInfoResult nbLockInfoResult = new NBLockInfoResult(nbPackageResult.getData());
                String id=nbLockInfoResult.getDeviceId().toLowerCase();
                if(TextUtils.isEmpty(id)){
                    showProgress("未获取设备信息,绑定设备失败!");
                    listener.onFail("未获取设备信息,绑定设备失败!");
                    listener.onComplete();
                    return;
                }else if(!TextUtils.isEmpty(deviceid)&&!deviceid.equals(id)){
                    showProgress("二维码和设备ID("+id+")不匹配,请联系客服!");
                    listener.onFail("二维码和设备ID("+id+")不匹配,请联系客服!");
                    listener.onComplete();
                    return;
                }else if(DeviceUtil.deviceIsExit(id)){
                    showProgress("您已添加该设备,请勿重复添加!");
                    listener.onFail("您已添加该设备,请勿重复添加!");
                    listener.onComplete();
                    return;
                }
                deviceid=id;
                workMode=nbLockInfoResult.getMode();
                showProgress("获取设备信息成功。");
                LgUtil.i(TAG, "processingData:获取设备信息成功, 设备ID:" + deviceid + ", 工作模式:" + workMode);
                handler.sendEmptyMessageDelayed(1,COUNT_DOWN);
                writeAdminInLock();
                break;
            case 52:
                // The SIM code is only logged and does not move the bind forward.
                NBSimCodeResult simCodeResult = new NBSimCodeResult(nbPackageResult.getData());
                LgUtil.e(TAG,simCodeResult.getSimCode());
                break;
            case 19:
                NBLockRegistResult registerResult = new NBLockRegistResult(nbPackageResult.getData());
                // Any result other than 1 is read as an existing admin. This path does not call
                // resetLock, so the lock is left as it was.
                if(registerResult.getResult() != 1){
                    handler.removeCallbacksAndMessages(null);
                    showProgress("已存在管理员,请恢复出厂设置后再重试!");
                    listener.onFail("该设备已存在管理员,请在门锁上恢复出厂设置后重新绑定设备！");
                    listener.onComplete();
                    return;
                }
                showProgress("管理员写入成功。");
                LgUtil.i(TAG, "processingData:管理员写入成功");
                writePasswordInLock();
                break;
            // Instructs 51, 83 and 88 all carry a password-write result, and all three are handled
            // the same way.
            case 51:
            case 83:
            case 88:
                NBLockPasswordResult nbLockPasswordResult = new NBLockPasswordResult(nbPackageResult.getData());
                if(nbLockPasswordResult.getResult() == 1){
                    showProgress("配置设备成功。");
                    LgUtil.i(TAG, "processingData:写入密码成功");
                    configWifi();
                }else{
                    handler.removeCallbacksAndMessages(null);
                    showProgress("配置设备失败!");
                    listener.onFail("蓝牙密码写入失败!");
                    listener.onComplete();
                    resetLock();
                }
                break;
            // The server bind goes ahead whether or not the Wi-Fi setup succeeded; only the
            // progress text differs.
            case 114:
                NBLockWFConfigResult nbLockWFConfigResult = new NBLockWFConfigResult(nbPackageResult.getData());
                if(nbLockWFConfigResult.getResult()==1){
                    showProgress("wifi配置成功。");
                }else{
                    showProgress("wifi配置失败。");
                }
                bind2RC();
                break;
        }

    }


    /**
     * Sends the admin registration; the reply arrives as instruct 19. The old password is the
     * first six characters of the MAC with colons removed; for example, AA:BB:CC:DD:EE:FF gives
     * AABBCC. The MAC must therefore be at least six characters long once the colons are gone.
     */
    private void writeAdminInLock(){
        showProgress("正在写入管理员...");
        LgUtil.i(TAG,"写入管理员");
        String oldPwd=mac.replace(":","").substring(0,6);
        byte[] sendBuffer = BlueDataUtils.registerDevice(deviceid,UserUtil.getUsername(), oldPwd, newPassword,offlineKeyBuff.toString());
        bluetoothBinder.writeBluetoothData(sendBuffer);
    }

    /**
     * Sends the username, the new password and the Bluetooth open password. The open password is
     * converted by HexStringToBytes, and the length sent is the length of the converted array. The
     * message layout depends on whether the model uses the new protocol.
     */
    private void writePasswordInLock(){
        showProgress("正在配置设备...");
        LgUtil.i(TAG, "writePasswordInLock: 写入蓝牙密码");
        byte[] sendBuffer;
        byte[] btopenpwd = BlueDataUtils.HexStringToBytes(btOpenPwdBuff.toString());
        if(DeviceUtil.isNewProtocol(deviceModel)){
            sendBuffer = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(), newPassword,
                    UserUtil.getUsername(), newPassword, 0, 0, new byte[4], (short) btopenpwd.length, btopenpwd, 0, 0,
                    (byte) 0xff, new byte[2], (byte)4);
        }else{
            sendBuffer = BlueDataUtils.responsePassword(UserUtil.getUsername(), newPassword, btopenpwd,
                    0, 0, (byte) 0xff, (byte) 4, new byte[2]);
        }

        bluetoothBinder.writeBluetoothData(sendBuffer);
    }

    /**
     * Cancels the timeout first, so the server request is not limited by the Bluetooth timer. Both
     * generated keys are sent along, so the server holds the same values that were written to the
     * lock.
     */
    private void bind2RC(){
        LgUtil.i(TAG,"bind2RC：绑定到服务器");
        handler.removeCallbacksAndMessages(null);
        showProgress("正在绑定设备到服务器...");

        BindSensor2RCParams bindSensor2RCParams = new BindSensor2RCParams();
        bindSensor2RCParams.setDeviceid(deviceid);
        bindSensor2RCParams.setType(deviceType);
        bindSensor2RCParams.setBtname(btname);
        bindSensor2RCParams.setMac(mac);
        bindSensor2RCParams.setNblockmode(String.valueOf(workMode));
        bindSensor2RCParams.setBtpassword(newPassword);
        bindSensor2RCParams.setKey(offlineKeyBuff.toString());
        bindSensor2RCParams.setBtopenpassword(btOpenPwdBuff.toString());
        bindSensor2RCParams.setTest("1");
        bindDeviceModel.bindDevice(bindSensor2RCParams, new CallBackListener() {
            @Override
            public void onSuccess(Object result) {
                showProgress("绑定到服务器成功。");
                LgUtil.i(TAG,"bind2RC：服务器绑定成功");
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String msg) {
                // The message string 404 is shown as the device not being registered in stock; any
                // other message is passed on unchanged. Both cases also reset the lock.
                if("404".equals(msg)){
                    showProgress("设备未入库，请联系客服!");
                    listener.onFail("设备未入库，请联系客服!");
                }else{
                    showProgress("绑定到服务器失败!");
                    listener.onFail(msg);
                }
                resetLock();
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
                resetLock();
            }
        });
    }

    /**
     * Sends a recover command signed with the new password. Setting retryCount to -1 makes
     * processingData ignore any later device-info packet from this session.
     */
    private void resetLock(){
        showProgress("绑定过程错误,初始化设备！");
        byte[] sendBuffer = BlueDataUtils.recoverDevice(UserUtil.getUsername(), newPassword);
        bluetoothBinder.writeBluetoothData(sendBuffer);
        retryCount=-1;
    }

    /**
     * With no SSID or no Wi-Fi password, Wi-Fi setup is skipped and the flow goes straight to the
     * server bind. Otherwise the Wi-Fi reply arrives as instruct 114.
     */
    private void configWifi(){
        if(TextUtils.isEmpty(ssid)||TextUtils.isEmpty(ssidPwd)){
            bind2RC();
            return;
        }
        showProgress("配置WIFI中...");
        byte[] sendBuffer = BlueDataUtils.configWifi(
                UserUtil.getUsername(), newPassword, ssid,ssidPwd);
        bluetoothBinder.writeBluetoothData(sendBuffer);
    }

    /**
     * Appends a line and then sends the whole log; if no progress listener is set, the text is
     * only kept in the buffer.
     */
    private void showProgress(String msg){
        progressBuf.append(msg).append("\n");
        if(onProgressListener!=null){
            onProgressListener.onProgress(progressBuf.toString());
        }
    }

}
