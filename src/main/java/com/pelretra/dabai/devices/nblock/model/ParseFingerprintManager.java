/*
 * Enrolls a fingerprint on a lock through the Bluetooth binder and then writes a password bound to
 * the enrolled ID. After start() confirms Bluetooth is on and the device is connected, it writes
 * the opening command and starts a ten-second failure timer. Replies arrive in onNotify: instruct
 * 0x19 with status 3 leads to an ID request, status 2 saves the ID and acknowledges it, and status
 * 1 hands the saved ID to the listener. writePassword and writeFacePassword send that saved ID,
 * their result comes back as a 0x53, 0x33 or 0x58 packet, and release() ends the session.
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

public class ParseFingerprintManager implements BlueNotifyListener {

    private static final String TAG = "ParseFingerprintManager";
    /**
     * Acts only as a timeout on the main thread: whatever message arrives reports a fingerprint
     * failure. The delayed message comes from start(), and it is removed by each 0x19 reply and by
     * release().
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseStatusListener.onParseFail("添加指纹失败");
        }
    };
    private DeviceResult deviceResult;
    private Context context;
    private ParseStatusListener parseStatusListener;
    /**
     * Shared parameter block for the three parsePassword commands; initStartParams fills bytes 1
     * and 4 and leaves the rest zero.
     */
    private byte[] startParams;
    private BluetoothBinder bluetoothBinder;



    /**
     * Receives the first ten bytes of a status-2 reply; the same array is the onParseSuccess
     * result and the ID in both password frames.
     */
    private byte[] fingerprintId = new byte[10];
    /**
     * 构造器
     * @param deviceResult 需要解析的设备
     * @param parseStatusListener 解析过程的状态回调
     */
    public ParseFingerprintManager(Context context,DeviceResult deviceResult, ParseStatusListener parseStatusListener){
        // Rejects a missing argument with IllegalArgumentException before touching the binder, so
        // a failed construction leaves no registered listener.
        if(parseStatusListener == null || deviceResult == null || context == null){
            throw new IllegalArgumentException("lack of necessary parameters");
        }
        this.deviceResult = deviceResult;
        this.context = context;
        this.parseStatusListener = parseStatusListener;
        initStartParams();
        // Registration happens last, after the fields it relies on are set; it lasts until
        // release().
        initBluetooth();
    }

    private void initBluetooth(){
        bluetoothBinder = BluetoothBinder.getInstance(context.getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
    }

    private void initStartParams(){
        // Guarded so the block is built only once per instance.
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
        // Bluetooth being off is checked before the connection, and each failure has its own
        // callback and returns false with no command sent.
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
            // Ten seconds without a 0x19 reply makes the handler raise onParseFail; nothing is
            // armed when the write fails.
            handler.sendEmptyMessageDelayed(0,10000);
        }
        return  isStart;
    }

    /**
     * 开启蓝牙模块
     */
    private boolean startTheModule(){
        // Opening command: third argument 3, against 2 for the ID request and 1 for the
        // acknowledgement; the last argument is 1 throughout this class, where the face manager
        // uses 3.
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams, (byte) 3
                , (byte) 1);
        return bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 获取指纹ID
     */
    private void getNFCId(){
        // Requests the enrolled ID after a status-3 reply; the answer is expected as status 2.
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams, (byte) 2
                , (byte) 1);
        bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 打卡成功
     */
    private void parseSuccess(){
        // Acknowledges the stored ID; success is reported to the listener only on the next
        // status-1 reply.
        byte[] params = BlueDataUtils.parsePassword(deviceResult.getDeviceid(), startParams, (byte) 1
                , (byte) 1);
        bluetoothBinder.writeBluetoothData(params);
    }

    /**
     * 停止解析
     */
    public void release(){
        // The timeout is cancelled before unregistering so no failure callback follows
        // onParseDestroy.
        handler.removeCallbacksAndMessages(null);
        bluetoothBinder.removeNotifyListener(this);
        parseStatusListener.onParseDestroy();
    }

    @Override
    public void onNotify(Message notify) {

        // Only what 7 carries a parsed packet; 5 and 4 just forward disconnect and connect, and
        // other codes are dropped.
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
                        // Every 0x19 packet stops the timer before its status is read, and a
                        // status other than 0 to 3 produces no callback.
                        handler.removeCallbacksAndMessages(null);
                        NBLockIDCardResult nbLockIDCardResult = new NBLockIDCardResult(result.getData(), false);
                        Gson gson = new Gson();
                        LgUtil.d(TAG, "onNotify==" + gson.toJson(nbLockIDCardResult));
                        //处理数据
                        if (nbLockIDCardResult.getStatus() == 3){
                            //蓝牙返回可以开始(开始解析，判断解析结果)
                            LgUtil.e(TAG, "蓝牙返回可以开始");
                            parseStatusListener.onParseResume();
                            getNFCId();
                        }else if (nbLockIDCardResult.getStatus() == 0){
                            //蓝牙返回解析失败/超时
                            LgUtil.e(TAG, "蓝牙返回解析失败/超时");
                            parseStatusListener.onParseFail("添加失败");
                        }else if (nbLockIDCardResult.getStatus() == 1){

                            ParsedIDCardResult parsedIDCardResult = new ParsedIDCardResult();
                            // The result is the array as it stands now, so it reflects the most
                            // recent status-2 reply.
                            parsedIDCardResult.setCardid(fingerprintId);
                            parseStatusListener.onParseSuccess(parsedIDCardResult);
                        }else if (nbLockIDCardResult.getStatus() == 2){
                            //获取指纹id
                            byte[] data = nbLockIDCardResult.getData();
                            // The payload must hold at least ten bytes or arraycopy throws; extra
                            // bytes are ignored.
                            System.arraycopy(data, 0, fingerprintId, 0, 10);
                            parseSuccess();
                        }
                        break;
                    case 0x53:
                    case 0x33:
                    case 0x58:
                        //根据result获取密码
                        NBLockPasswordResult passwordResult = new NBLockPasswordResult(result.getData());
                        // Only result 1 counts as success; the three instruct codes are handled
                        // alike, so the listener cannot tell them apart.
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
        // Each string must be a decimal number or parsing throws NumberFormatException and nothing
        // is sent.
        long startTime = Long.parseLong(start);
        long endTime = Long.parseLong(end);
        // The cast keeps only the low byte, so "200" becomes -56; less outside the short range,
        // such as "70000", throws instead.
        byte b_max = (byte) Integer.parseInt(max);
        short s_less = Short.parseShort(less);
        byte type = (byte) 0x10;
        LgUtil.d(TAG, ":ParseFingerprintManager()===fingerprintId.length==" + fingerprintId.length);
        byte[] pwds;
        // The newer frame carries the username and Bluetooth password twice, zero values for two
        // longs and four bytes, and the ID length 10; the older frame takes the ID directly.
        if(DeviceUtil.isNewProtocol(deviceResult)){
            pwds = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(),deviceResult.getBtpassword(),
                    UserUtil.getUsername(),deviceResult.getBtpassword(),0l,0l,new byte[4],
                    (short) fingerprintId.length,fingerprintId, startTime, endTime, b_max, ByteConvert.shortToBytes(s_less),type);
        }else {
            pwds = BlueDataUtils.responsePassword(UserUtil.getUsername(),deviceResult.getBtpassword(),
                    fingerprintId, startTime, endTime, b_max, (byte) type,ByteConvert.shortToBytes(s_less));
        }
        LgUtil.d(TAG, ":ParseFingerprintManager()=" + pwds);
        // Whether the write went out is not checked here; the lock's answer is handled in
        // onNotify.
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
        // Type 0x1F marks this frame apart from the 0x10 used by writePassword, and this method
        // always builds the newer frame.
        byte type = (byte) 0x1F;
        LgUtil.d(TAG, ":ParseFingerprintManager()=" + type);

        byte[] pwds = BlueDataUtils.responseFaceOrPassword(UserUtil.getUsername(),deviceResult.getBtpassword(),
                UserUtil.getUsername(),deviceResult.getBtpassword(),0l,0l,new byte[4],
                (short) fingerprintId.length,fingerprintId, startTime, endTime, b_max, ByteConvert.shortToBytes(s_less),type);

        bluetoothBinder.writeBluetoothData(pwds);
    }


}
