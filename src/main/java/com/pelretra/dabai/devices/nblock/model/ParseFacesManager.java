/*
 * Runs a face-enrollment exchange with a lock over the Bluetooth binder, then writes a face-linked
 * password to it. start() checks that Bluetooth is on and that the device's MAC is connected,
 * sends the opening command and arms a ten-second failure timer. onNotify drives the rest: an
 * instruct 0x19 packet with status 3 triggers an ID request, status 2 stores the returned ID and
 * sends an acknowledgement, and status 1 reports that stored ID as the result. The password
 * writers reuse the stored ID, and their outcome returns through the 0x53, 0x33 or 0x58 branch;
 * release() stops the timer and unregisters.
 */
package com.pelretra.dabai.devices.nblock.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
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

public class ParseFacesManager implements BlueNotifyListener {

    private static final String TAG = "ParseFacesManager";
    /**
     * Main-thread handler used only as a timeout: any message it receives reports a failure to the
     * listener. start() posts one with a 10 000 ms delay, and every 0x19 packet and release()
     * clear it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseStatusListener.onParseFail("添加人脸失败");
        }
    };
    private DeviceResult deviceResult;
    private Context context;
    private ParseStatusListener parseStatusListener;
    /**
     * Five-byte block passed to every command built by parsePassword; bytes 1 and 4 are set once
     * in initStartParams and the others stay zero.
     */
    private byte[] startParams;
    private BluetoothBinder bluetoothBinder;



    /**
     * Holds the ten ID bytes copied from a status-2 reply; they become the result given to
     * onParseSuccess and the ID sent by both password writers.
     */
    private byte[] fingerprintId = new byte[10];
    /**
     * 构造器
     * @param deviceResult 需要解析的设备
     * @param parseStatusListener 解析过程的状态回调
     */
    public ParseFacesManager(Context context,DeviceResult deviceResult, ParseStatusListener parseStatusListener){
        // All three arguments are required; a null one throws before any Bluetooth registration,
        // so no half-built instance is left attached to the binder.
        if(parseStatusListener == null || deviceResult == null || context == null){
            throw new IllegalArgumentException("lack of necessary parameters");
        }
        this.deviceResult = deviceResult;
        this.context = context;
        this.parseStatusListener = parseStatusListener;
        initStartParams();
        // From here the instance receives the binder's notifications and stays registered until
        // release() removes it.
        initBluetooth();
    }

    private void initBluetooth(){
        bluetoothBinder = BluetoothBinder.getInstance(context.getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
    }

    private void initStartParams(){
        // The null check makes the setup run once; the constructor is its only caller here.
        if(startParams == null) {
            startParams = new byte[5];
            startParams[1] = 54;
            startParams[4] = 8;
        }
    }

    /**
     * 启动解析
     */
    public boolean start(){
        // Checks run in order: Bluetooth off reports bluetoothNotOpen, and no connection to this
        // MAC reports bluetoothDisconnect; either returns false without writing anything or arming
        // the timer.
        if(!bluetoothBinder.isEnable()){
            parseStatusListener.bluetoothNotOpen();
            return false;
        }
        if(!bluetoothBinder.isConnectedDevice(deviceResult.getMac())){
            parseStatusListener.bluetoothDisconnect();
            return false;
        }

        boolean isStart = startTheModule();

        if(isStart){
            parseStatusListener.onParseStart();
            // The timer is armed only after a successful write; if no 0x19 packet arrives within
            // ten seconds the handler reports failure.
            handler.sendEmptyMessageDelayed(0,10000);
        }
        return  isStart;
    }

    /**
     * 开启蓝牙模块
     */
    private boolean startTheModule(){
        LgUtil.d(TAG, "startTheModule():" + startParams);
        // The third argument is 3 here, 2 in getNFCId and 1 in parseSuccess, while the last
        // argument is 3 in all three commands of this class.
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams, (byte) 3
                , (byte) 3);
        return bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 获取人脸ID
     */
    private void getNFCId(){
        // Sent after the lock answers with status 3, asking for the ID that comes back in a
        // status-2 reply.
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams, (byte) 2
                , (byte) 3);
        bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 打卡成功
     */
    private void parseSuccess(){
        // Acknowledges a status-2 reply once its ID is stored; onParseSuccess is raised only when
        // a later status-1 packet arrives.
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams, (byte) 1
                , (byte) 3);
        bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 停止解析
     */
    public void release(){
        // Clears the pending timeout first so it cannot report a failure after teardown, then
        // detaches from the binder and tells the listener.
        handler.removeCallbacksAndMessages(null);
        bluetoothBinder.removeNotifyListener(this);
        parseStatusListener.onParseDestroy();
    }

    @Override
    public void onNotify(Message notify) {
        LgUtil.d(TAG, "onNotify=111=" + notify.what);

        // what 5 and 4 report link changes; 7 carries an NBPackageResult whose instruct byte picks
        // the handling, and any other value is ignored.
        switch (notify.what){
            case 5 :
                //断开蓝牙连接
                parseStatusListener.bluetoothDisconnect();
                break;
            case 4 :
                //连接成功
                parseStatusListener.bluetoothConnect();
                break;
            case 7:
                NBPackageResult result = (NBPackageResult) notify.obj;
                //获取指令
                switch (result.getInstruct()){
                    case 0x19:
                        // Any 0x19 reply cancels the timeout, whatever its status; statuses
                        // outside 0 to 3 fall through with no callback.
                        handler.removeCallbacksAndMessages(null);
                        NBLockIDCardResult nbLockIDCardResult = new NBLockIDCardResult(result.getData(), false);
                        Gson gson = new Gson();
                        LgUtil.d(TAG, "onNotify==" + gson.toJson(nbLockIDCardResult));
                        //处理数据
                        if (nbLockIDCardResult.getStatus() == 3){
                            //蓝牙返回可以开始(开始解析，判断解析结果)
                            LgUtil.e(TAG, "蓝牙返回可以开始");
                            // onParseResume is raised before the ID request is written.
                            parseStatusListener.onParseResume();
                            getNFCId();
                        }else if (nbLockIDCardResult.getStatus() == 0){
                            //蓝牙返回解析失败/超时
                            LgUtil.e(TAG, "蓝牙返回解析失败/超时");
                            parseStatusListener.onParseFail("添加失败");
                        }else if (nbLockIDCardResult.getStatus() == 1){
                            //获取人脸成功
                            ParsedIDCardResult parsedIDCardResult = new ParsedIDCardResult();

                            // Reports whatever the ID array holds at this moment, so the result
                            // depends on a status-2 reply having been stored earlier.
                            parsedIDCardResult.setCardid(fingerprintId);
                            parseStatusListener.onParseSuccess(parsedIDCardResult);
                        }else if (nbLockIDCardResult.getStatus() == 2){
                            //获取人脸id
                            byte[] data = nbLockIDCardResult.getData();
                            // Copies exactly the first ten bytes; a shorter payload throws
                            // ArrayIndexOutOfBoundsException and a longer one is cut.
                            System.arraycopy(data, 0, fingerprintId, 0, 10);
                            parseSuccess();
                        }
                        break;
                    case 0x53:
                    case 0x33:
                    case 0x58:
                        //根据result获取密码
                        NBLockPasswordResult passwordResult = new NBLockPasswordResult(result.getData());
                        // Result 1 means success and any other value fails; all three instruct
                        // codes share this path, so the callback does not say which write it
                        // answers.
                        if(passwordResult.getResult() == 1){
                            //创建密码成功
                            parseStatusListener.addPasswordSuccess();

                        }else {
                            parseStatusListener.addPasswordFail("添加失败");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置脉象密码(写入到蓝牙)
     */
    public void writePassword(boolean isCycle, String max, String start , String end , String less){
        // Inputs are decimal strings; a non-numeric value throws NumberFormatException before
        // anything is written.
        long startTime = Long.parseLong(start);
        long endTime = Long.parseLong(end);
        // max is narrowed to a byte, so values above 127 wrap, for example "300" becomes 44; less
        // must fit a short or parseShort throws, for example on "40000".
        byte b_max = (byte) Integer.parseInt(max);
        short s_less = Short.parseShort(less);
        byte type = (byte) 0x10;
        LgUtil.d(TAG, ":ParseFingerprintManager()=" + type);
        byte[] pwds;
        // DeviceUtil.isNewProtocol picks the frame layout: the newer one repeats the username and
        // Bluetooth password, passes two zero longs and four zero bytes, and states the ID length,
        // here 10.
        if(DeviceUtil.isNewProtocol(deviceResult)){
            pwds = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(),deviceResult.getBtpassword(),
                    UserUtil.getUsername(),deviceResult.getBtpassword(),0l,0l,new byte[4],
                    (short) fingerprintId.length,fingerprintId, startTime, endTime, b_max, ByteConvert.shortToBytes(s_less),type);
        }else {
            pwds = BlueDataUtils.responsePassword(UserUtil.getUsername(),deviceResult.getBtpassword(),fingerprintId, startTime, endTime, b_max, (byte) type,ByteConvert.shortToBytes(s_less));
        }
        // The write result is not checked; success or failure arrives later through the 0x53, 0x33
        // or 0x58 branch of onNotify.
        bluetoothBinder.writeBluetoothData(pwds);
    }


    /**
     * 设置脉象人脸密码(写入到蓝牙)
     */
    public void writeFacePassword(boolean isCycle, String max, String start , String end , String less){

        long startTime = Long.parseLong(start);
        long endTime = Long.parseLong(end);
        byte b_max = (byte) Integer.parseInt(max);
        short s_less = Short.parseShort(less);
        // Type 0x1F here against 0x10 in writePassword; unlike writePassword, this always builds
        // the newer frame, with no protocol check.
        byte type = (byte) 0x1F;
        LgUtil.d(TAG, ":ParseFingerprintManager()=" + type);

        byte[] pwds = BlueDataUtils.responseFaceOrPassword(UserUtil.getUsername(),deviceResult.getBtpassword(),
                UserUtil.getUsername(),deviceResult.getBtpassword(),0l,0l,new byte[4],
                (short) fingerprintId.length,fingerprintId, startTime, endTime, b_max, ByteConvert.shortToBytes(s_less),type);
        LgUtil.d(TAG, ":ParseFingerprintManager()=" + pwds);
        bluetoothBinder.writeBluetoothData(pwds);
    }


}
