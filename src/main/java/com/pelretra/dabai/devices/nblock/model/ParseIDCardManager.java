/*
 * Reads an identity card through a door lock reached over Bluetooth, with a LotusCardDriver doing
 * the card protocol and this class relaying its data. start() sends instruction 3, and the lock's
 * instruction 24 reply with status 3 launches an AsyncTask that runs parsing() on a background
 * thread. Each driver request arrives in callBackExtendIdDeviceProcess, goes to the lock through
 * changeData, and blocks on LOCK until progressMessage stores the reply in bufferTemp and
 * notifies. The outcome is posted to a main-thread handler, which retries or reports to the
 * listener and tells the lock the result. Any writePassword call must come after a read, because
 * it sends the cardId captured from the first reply.
 */
package com.pelretra.dabai.devices.nblock.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.lotuscard.ILotusCallBack;
import cc.lotuscard.LotusCardDriver;
import cc.lotuscard.TwoIdInfoParam;

import com.pelretra.btlib.bean.btresult.NBLockIDCardResult;
import com.pelretra.btlib.bean.btresult.NBLockPasswordResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.btlib.utils.ByteConvert;
import com.pelretra.dabai.BuildConfig;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.ParsedIDCardResult;
import com.pelretra.dabai.utils.DecodeNation;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.io.UnsupportedEncodingException;

/**
 * Acts both as the driver's static callback and as a listener on the shared Bluetooth binder, so
 * one instance serves both sides of the relay.
 */
public class ParseIDCardManager implements ILotusCallBack,BlueNotifyListener {

    private static final String TAG = "ParseIDCardManager";
    /**
     * Static monitor that pairs the 3-second wait in changeData with the notifyAll calls in
     * progressMessage and release; it is shared by every instance of this class.
     */
    private static final Object LOCK = new Object();

    private Context context;
    //解析状态监听
    private ParseStatusListener parseStatusListener;
    //设备信息
    private DeviceResult deviceResult;
    //当前重试次数
    private int currentRetry = 1;
    //身份证id标记
    private byte[] cardId = new byte[8];
    //华视微讯
    private LotusCardDriver mLotusCardDriver;
    /**
     * Driver handle, where -1 means not opened yet; parsing() opens it once and reuses it on every
     * retry.
     */
    private long m_nDeviceHandle = -1;
    //是否为新协议
    private boolean isNewProtocol;
    //最大重试次数
    private int maxRetry = 1;
    //控制线程
    private AsyncTask<Void, Void, Void> asyncTask;
    //蓝牙使用的启动参数
    private byte[] startParams;
    //身份证解析的临时数据缓存
    private byte[] bufferTemp;
    //控制线程执行
    private boolean isStop;
    //蓝牙服务连接
    private BluetoothBinder bluetoothBinder;
    //已释放
    private volatile boolean isReleased;

    /**
     * Throws IllegalArgumentException if any argument is null. The listener registration and the
     * static driver callback are set here, so the most recently constructed instance receives the
     * driver's callbacks.
     */
    public ParseIDCardManager(Context context, DeviceResult result, ParseStatusListener parseStatusListener) {
        if (parseStatusListener == null || result == null || context == null) {
            throw new IllegalArgumentException("ParseIDCardManager:lack of necessary parameters");
        }

        this.context = context;
        this.deviceResult = result;
        this.isNewProtocol = DeviceUtil.isNewProtocol(result);
        this.parseStatusListener = parseStatusListener;

        initStartParams();
        initBluetooth();
        initLotusCardDriver();
    }

    private void initLotusCardDriver() {
        mLotusCardDriver = new LotusCardDriver();
        LotusCardDriver.m_lotusCallBack = this;
    }

    /**
     * maxRetry counts extra attempts after the first failure; see the worked example in the
     * handler's case 0.
     */
    public ParseIDCardManager(Context context, DeviceResult device, ParseStatusListener parseStatusListener, int maxRetry) {
        this(context,device,parseStatusListener);
        this.maxRetry = maxRetry;
    }

    /*
     *开启蓝牙模块解析
     *开始计时
     */
    public boolean start() {
        // The listener and the timeout are only engaged when the Bluetooth write reports success;
        // on false nothing else happens.
        boolean isStart = startTheModule();
        if (isStart) {
            parseStatusListener.onParseStart();
            handler.removeMessages(2);
            // Message 2 fires onParseTimeOut after 10 s unless the lock's status 3 reply removes
            // it first.
            handler.sendEmptyMessageDelayed(2, 10 * 1000);
        }
        return isStart;
    }

    //开启蓝牙模块解析(指令3:启动)
    private boolean startTheModule() {
        // Both protocol variants wrap the same start parameters with instruction byte 3; only the
        // packet builder differs.
        if (isNewProtocol) {
            return bluetoothBinder.writeBluetoothData(BlueDataUtils.newParseIDCard(deviceResult.getDeviceid(), startParams, (byte) 3));
        } else {
            return bluetoothBinder.writeBluetoothData(BlueDataUtils.parseIDCard(deviceResult.getDeviceid(), startParams, (byte) 3));
        }
    }

    //初始化身份证解析启动参数
    private void initStartParams() {
        // Built once as a five-byte array with fixed values at indices 1 and 4, and reused for
        // instructions 3, 0 and 1.
        if (startParams == null) {
            startParams = new byte[5];
            startParams[1] = 54;
            startParams[4] = 8;
        }
    }

    private void initBluetooth() {
        // Uses the application context for the singleton binder so it does not hold the caller's
        // context.
        bluetoothBinder = BluetoothBinder.getInstance(context.getApplicationContext());
        bluetoothBinder.addNotifyListener(this);
    }

    /*
     *华视微讯
     */
    @Override
    public boolean callBackExtendIdDeviceProcess(Object objUser, byte[] arrBuffer) {
        // isStop is set when the lock reports failure or on release; returning false ends the
        // driver's exchange.
        if (isStop) {
            LgUtil.w(TAG, "callBackExtendIdDeviceProcess:线程已停止运行");
            return false;
        }

        boolean bResult = false;
        try {
            // A cancelled task keeps running until doInBackground returns, so this check ends the
            // exchange early.
            if (asyncTask != null && asyncTask.isCancelled() && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                //AsyncTask.isCancelled只能判断是否调用了cancel，但是没有结束返回
                return false;
            }

            // Counts exchanges in the current parsing() run; it was reset to 0 there, so the first
            // request is package 1.
            packageIndex++;
            // arrBuffer holds a length byte at index 0 followed by that many command bytes, which
            // are copied out before sending.
            byte arrCommand[] = new byte[arrBuffer[0]];
            System.arraycopy(arrBuffer, 1, arrCommand, 0, arrBuffer[0]);
            if (BuildConfig.DEBUG) {
                String data = BlueDataUtils.bytesToHexString(arrCommand);
                LgUtil.i(TAG, "callBackExtendIdDeviceProcess,send:第" + packageIndex + "包," + data);
            }

            long blueEndTime = System.currentTimeMillis();
            // Blocks this background thread for up to 3000 ms while the lock answers through
            // progressMessage.
            changeData(arrCommand);
            LgUtil.e(TAG, "index:" + packageIndex + "包  蓝牙执行" + (System.currentTimeMillis() - blueEndTime) + "ms");

            //获取蓝牙数据为null,直接返回
            if (bufferTemp == null) {
                // bufferTemp stays null when the wait in changeData ended with no reply stored, so
                // the exchange is abandoned.
                LgUtil.e(TAG, "callBackExtendIdDeviceProcess: 未收到数据，结束解析");
                return false;
            }

            if (BuildConfig.DEBUG) {
                String data = BlueDataUtils.bytesToHexString(bufferTemp);
                LgUtil.i(TAG, "callBackExtendIdDeviceProcess,receive:第" + packageIndex + "包," + data);
            }

            if (LotusCardDriver.isZero(bufferTemp)) {
                //全为0,直接返回
                LgUtil.e(TAG, "callBackExtendIdDeviceProcess:读取全为0，结束解析");
                return false;
            }

            // Example: a 10-byte reply ending 0x90 0x00 0x00 gives length 9, so the final 0x00 is
            // dropped and the reply passed on ends 0x90 0x00; any other ending keeps the full
            // length.
            if (bufferTemp.length > 2) {
                byte endByte1 = bufferTemp[bufferTemp.length - 3];
                byte endByte2 = bufferTemp[bufferTemp.length - 2];
                byte endByte3 = bufferTemp[bufferTemp.length - 1];
                if ((byte) 0x90 == endByte1 && endByte2 == 0x00 && endByte3 == 0x00) {
                    arrBuffer[0] = (byte) (bufferTemp.length - 1);
                } else {
                    arrBuffer[0] = (byte) (bufferTemp.length);
                }
            } else {
                arrBuffer[0] = (byte) (bufferTemp.length);
            }

            // The first reply's first 8 bytes become cardId, which is later used by
            // ParsedIDCardResult and writePassword; a reply shorter than 8 bytes makes arraycopy
            // throw, and the catch returns false.
            if (packageIndex == 1) {
                System.arraycopy(bufferTemp, 0, cardId, 0, 8);
                LgUtil.i(TAG, "callBackExtendIdDeviceProcess, 身份证ID为:" + BlueDataUtils.bytesToHexString(cardId));
            }

            // Writes the reply back into the driver's buffer in the same layout it sent: length at
            // index 0, data from index 1.
            System.arraycopy(bufferTemp, 0, arrBuffer, 1, arrBuffer[0]);
            bResult = true;

        } catch (Exception e) {
            LgUtil.e(TAG, "callBackExtendIdDeviceProcess:" + e.getLocalizedMessage());
        }

        // Cleared on every path so a later exchange cannot reuse this reply if its own wait ends
        // without one.
        bufferTemp = null;
        return bResult;
    }

    @Override
    public boolean callBackReadWriteProcess(long nDeviceHandle, boolean bRead, byte[] arrBuffer) {
        // This read/write hook is unused here; only the extended callback above carries data.
        return false;
    }

    @Override
    public void onNotify(Message notify) {
        // Codes 4 and 5 only forward connection state; code 7 carries a lock packet to
        // progressMessage.
        switch (notify.what) {
            //蓝牙连接成功
            case 4:
                parseStatusListener.bluetoothConnect();
                break;

            //蓝牙断开
            case 5:
                parseStatusListener.bluetoothDisconnect();
                break;

            //收到数据
            case 7:
                progressMessage(notify);
                break;

            default:
                break;
        }
    }


    private void progressMessage(Message notify) {
        // For code 7, obj is expected to be an NBPackageResult; anything else would throw
        // ClassCastException here.
        NBPackageResult packageResult = (NBPackageResult) notify.obj;
        byte code = packageResult.getInstruct();

        switch (code) {
            //身份证数据
            case 24:
                NBLockIDCardResult nbLockIDCardResult = new NBLockIDCardResult(packageResult.getData(), isNewProtocol);
                // Status 3 means the lock is ready: the start timeout is removed and a fresh
                // parsing run begins.
                if (nbLockIDCardResult.getStatus() == 3) {
                    LgUtil.e(TAG, "onNotify：蓝牙返回可以开始");
                    isStop = false;
                    handler.removeMessages(2);
                    startParsing();
                } else {
                    // Status 0 sets isStop, so the next driver callback returns false and the
                    // handler's case 0 reports failure without retrying.
                    if (nbLockIDCardResult.getStatus() == 0) {
                        isStop = true;
                        parseStatusListener.onParseFail("解析身份证失败/超时");
                        LgUtil.e(TAG, "onNotify：蓝牙返回解析失败/超时");
                    }

                    if (nbLockIDCardResult.getStatus() == 1) {
                        isStop = false;
                        LgUtil.e(TAG, "onNotify：蓝牙返回解析成功");
                    }

                    // For any status other than 3 the payload is handed to the waiting exchange,
                    // even if it is null.
                    bufferTemp = nbLockIDCardResult.getData();

                    // Wakes changeData, which is waiting on the same LOCK, so the driver thread
                    // can read bufferTemp.
                    synchronized (LOCK) {
                        LOCK.notifyAll();
                    }
                }
                break;

            //添加密码结果
            case 51:
            case 83:
            case 88:
                // Instructions 51, 83 and 88 are treated alike as the answer to writePassword; a
                // result of 1 is success and any other value is failure.
                NBLockPasswordResult resultPassword = new NBLockPasswordResult(packageResult.getData());
                if (resultPassword.getResult() == 1) {
                    parseStatusListener.addPasswordSuccess();
                }else {
                    parseStatusListener.addPasswordFail("添加到门锁失败");
                }
                break;

            default:
                break;
        }
    }

    private void startParsing() {
        // A still-running earlier task is cancelled before a new one is made, so only one task
        // relays at a time.
        if (asyncTask != null && !asyncTask.isCancelled() && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncTask.cancel(true);
            asyncTask = null;
        }

        asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LgUtil.e(TAG, "onPreExecute:准备执行");
                // Tells the listener a reading attempt is underway; this runs both on the first
                // start and on each retry.
                parseStatusListener.onParseResume();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (isCancelled()) {
                    return null;
                }
                LgUtil.e(TAG, "doInBackground:开始执行");

                try {
                    // Exceptions are only printed, so a throw here posts no message and the
                    // handler never hears of this run.
                    parsing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LgUtil.e(TAG, "onPostExecute:执行完成");
            }
        };
        asyncTask.execute();
    }

    //解析失败发送给蓝牙(指令0)
    private void parseFail() {
        // Instruction 0 tells the lock the read failed; it is sent from the handler once retries
        // run out or isStop is set.
        byte[] params;
        if (isNewProtocol) {
            params = BlueDataUtils.newParseIDCard(deviceResult.getDeviceid(), startParams, (byte) 0);
        } else {
            params = BlueDataUtils.parseIDCard(deviceResult.getDeviceid(), startParams, (byte) 0);
        }
        bluetoothBinder.writeBluetoothData(params);
    }

    //解析成功发送给蓝牙(指令1)
    private void parseSuccess() {
        // Instruction 1 tells the lock the read succeeded, sent from the handler just before
        // onParseSuccess.
        byte[] params;
        if (isNewProtocol) {
            params = BlueDataUtils.newParseIDCard(deviceResult.getDeviceid(), startParams, (byte) 1);
        } else {
            params = BlueDataUtils.parseIDCard(deviceResult.getDeviceid(), startParams, (byte) 1);
        }
        bluetoothBinder.writeBluetoothData(params);
    }

    //与蓝牙交互发送数据(指令2)
    private void changeData(byte send[]) {
        // Unlike parseFail and parseSuccess, the payload here is the driver's command bytes, not
        // startParams.
        byte[] params;
        if (isNewProtocol) {
            params = BlueDataUtils.newParseIDCard(deviceResult.getDeviceid(), send, (byte) 2);
        } else {
            params = BlueDataUtils.parseIDCard(deviceResult.getDeviceid(), send, (byte) 2);
        }
        bluetoothBinder.writeBluetoothData(params);
        synchronized (LOCK) {
            try {
                // The wait returns on notifyAll from progressMessage or release, or after 3000 ms;
                // an interrupt is only logged.
                LOCK.wait(3000);
            } catch (InterruptedException e) {
                LgUtil.e(TAG, "changeData:" + e.getMessage());
            }
        }
    }


    /**
     * Written by parsing() and read in the driver callback, both on the task's thread.
     */
    private int packageIndex;
    //华视微讯解析开始
    private void parsing() {
        // Timeout value passed straight to GetTwoIdInfoByMcuServer.
        long m_nTimeout  = 518000;

        /* 服务器地址 */
        String SERVER_ADDRESS = "samv.highwillow.cn";
        /* 服务器端口号 */
        int SERVER_PORT = 10031;
        /* 盘符索引 */
        String m_szDiskIndex = "";
        String m_szSubCode = "YOUR_SUB_CODE";

        TwoIdInfoParam tTwoIdInfo = new TwoIdInfoParam();
        long startTime = 0, endTime = 0;
        boolean bResult = false;

        startTime = System.currentTimeMillis();
        packageIndex = 0;

        //打开连接,获取句柄
        if (m_nDeviceHandle == -1) {
            // Opened with empty and zero arguments, as the card data comes through callbacks
            // rather than a local device.
            m_nDeviceHandle = mLotusCardDriver.OpenDevice ("" ,
                    0,
                    0, 0,
                    0 , true);
        }

        mLotusCardDriver.SetIdPhotoAddress(m_nDeviceHandle,false);
        // While this call runs, the driver's exchanges arrive in callBackExtendIdDeviceProcess on
        // this thread; the call returns false on any failure.
        bResult = mLotusCardDriver.GetTwoIdInfoByMcuServer (context,
                m_szDiskIndex ,
                m_nDeviceHandle, SERVER_ADDRESS, SERVER_PORT,
                m_szSubCode, tTwoIdInfo, m_nTimeout, 0,
                10, false);

        Message message = handler.obtainMessage();
        endTime = System.currentTimeMillis() - startTime;
        if (!bResult) {
            int nErrorCode = mLotusCardDriver.GetTwoIdErrorCode(m_nDeviceHandle);
            String szErrorInfo = mLotusCardDriver.GetTwoIdErrorInfo(m_nDeviceHandle, nErrorCode);
            LgUtil.e(TAG, "parsing,Call GetTwoIdErrorInfo Error! ErrorInfo:" + szErrorInfo);
            // Error code 31 also logs the driver's dispatch-server error text before the generic
            // error text replaces szErrorInfo.
            if (31 == nErrorCode) {
                LgUtil.e(TAG, "parsing,Dispatch ErrorInfo:" + mLotusCardDriver.GetTwoIdDispatchServerErrorInfo(m_nDeviceHandle));
            }
            szErrorInfo = mLotusCardDriver.GetIdErrorInfo(nErrorCode);
            LgUtil.e(TAG, "parsing,Call GetTwoIdInfoByMcuServer Error! ErrorCode:" + nErrorCode
                    + ",ErrorInfo:" + szErrorInfo + endTime + "ms");
            message.what = 0;
            message.obj = "ErrorInfo:" + szErrorInfo;
            // what 0 leads to a retry or a final failure in the handler; obj carries the error
            // text.
            handler.sendMessage(message);
            return;
        }
        else {
            LgUtil.i(TAG, "parsing,Call GetTwoIdInfoByMcuServer Ok!" + endTime + "ms");
            try {
                // Each field is decoded from a fixed byte count as UTF-16LE and trimmed, so 30
                // name bytes give up to 15 characters and 36 number bytes give up to 18.
                ParsedIDCardResult parsedIDCardResult = new ParsedIDCardResult();
                parsedIDCardResult.setCardid(cardId);

                //姓名
                String name = new String(tTwoIdInfo.arrTwoIdName, 0, 30, "UTF-16LE").trim();
                // An empty name is treated as no card data: message 0 is posted with obj left
                // null.
                if("".equals(name)){
                    LgUtil.i(TAG, "parsing,数据为空");
                    message.what = 0;
                    handler.sendMessage(message);
                    return;
                }
                LgUtil.i(TAG, "parsing,姓名:" + name);
                parsedIDCardResult.setName(name);
                //性别
                String sex = new String(tTwoIdInfo.arrTwoIdSex, 0, 2, "UTF-16LE").trim();
                // Only "1" maps to male; any other value, including an empty field, maps to
                // female.
                if("1".equals(sex)){
                    sex = "男";
                }else{
                    sex = "女";
                }
                LgUtil.i(TAG, "parsing,性别:" + sex);
                parsedIDCardResult.setSex(sex);
                //民族
                String minzu = new String(tTwoIdInfo.arrTwoIdNation, 0, 4, "UTF-16LE").trim();
                try {
                    // The nation field is parsed as a number and decoded; anything that fails to
                    // parse or decode leaves an empty string.
                    int iNation = Integer.parseInt(minzu);
                    minzu = DecodeNation.decodeNation(iNation);
                } catch (Exception e) {
                    minzu = "";
                }
                LgUtil.i(TAG, "parsing,民族:" + minzu);
                parsedIDCardResult.setEthnic(minzu);
                //出生日期
                String birthday = new String(tTwoIdInfo.arrTwoIdBirthday, 0, 16, "UTF-16LE").trim();
                LgUtil.i(TAG, "parsing,出生日期:" + birthday);
                parsedIDCardResult.setBirthday(birthday);

                //住址
                String address = new String(tTwoIdInfo.arrTwoIdAddress, 0, 70, "UTF-16LE").trim();
                LgUtil.i(TAG, "parsing,住址:" + address);
                parsedIDCardResult.setAddress(address);

                //身份证号码
                String idNumber = new String(tTwoIdInfo.arrTwoIdNo, 0, 36, "UTF-16LE").trim();
                LgUtil.i(TAG, "parsing,身份证号码:" + idNumber);
                parsedIDCardResult.setIdNum(idNumber);

                //签发机关
                String office = new String(tTwoIdInfo.arrTwoIdSignedDepartment, 0, 30, "UTF-16LE").trim();
                LgUtil.i(TAG, "parsing,签发机关:" + office);
                parsedIDCardResult.setOffice(office);


                //有效期起始日期
                String startTime2 = new String(tTwoIdInfo.arrTwoIdValidityPeriodBegin, 0, 16, "UTF-16LE").trim();
                LgUtil.i(TAG, "parsing,有效期起始日期:" + startTime2);
                parsedIDCardResult.setStartTime(startTime2);

                //有效期截止日期
                String endTime2 = new String(tTwoIdInfo.arrTwoIdValidityPeriodEnd, 0, 16, "UTF-16LE").trim();
                LgUtil.i(TAG, "parsing,有效期截止日期:" + endTime2);
                parsedIDCardResult.setEndTime(endTime2);

                message.what = 1;
                message.obj = parsedIDCardResult;
                handler.sendMessage(message);
            } catch (UnsupportedEncodingException e) {
                LgUtil.e(TAG, "parsing:" + e.getLocalizedMessage());
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    }


    //停止控制
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any message handled after release so the listener gets no callbacks once
            // onParseDestroy has run.
            if (isReleased) {
                return;
            }

            switch (msg.what) {
                case 0:
                    // With maxRetry 1: the first failure sees currentRetry 1, not above 1, so it
                    // becomes 2 and retries; the second failure sees 2 > 1 and reports. That makes
                    // two attempts in total, and maxRetry 3 gives four.
                    if ((currentRetry > maxRetry) || isStop) {
                        parseStatusListener.onParseFail((String) msg.obj);
                        currentRetry = 1;
                        parseFail();
                    } else {
                        currentRetry++;
                        startParsing();
                    }
                    break;

                case 1:
                    currentRetry = 1;
                    // The lock is told of success before the listener sees the result; the retry
                    // count is reset for the next card.
                    parseSuccess();
                    ParsedIDCardResult result = (ParsedIDCardResult) msg.obj;
                    parseStatusListener.onParseSuccess(result);
                    break;

                case 2:
                    // Reports the timeout and resets the count, but sends nothing to the lock and
                    // cancels no task.
                    parseStatusListener.onParseTimeOut();
                    currentRetry = 1;
                    break;

                default:
                    break;
            }
        }
    };

    /*
     *资源释放
     */
    public void release() {
        // Set first so any handler message already being dispatched is ignored.
        isReleased = true;
        if (bluetoothBinder != null) {
            bluetoothBinder.removeNotifyListener(this);
        }

        if (handler != null) {
            // A null token clears every pending message, including the timeout and queued results.
            handler.removeCallbacksAndMessages(null);
        }

        // isStop is always set here, so the driver's exchange loop ends at the next callback.
        // notifyAll then wakes any driver thread that is waiting in changeData.
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }
        isStop = true;

        try {
            synchronized (LOCK) {
                LOCK.notifyAll();
            }
        } catch (Exception e) {
            LgUtil.e(TAG, "onParseDestroy:" + e.getLocalizedMessage());
        }
        // Clearing the static callback stops the driver from calling this released instance.
        LotusCardDriver.m_lotusCallBack = null;
        parseStatusListener.onParseDestroy();
    }


    /*
     *写入密码
     */
    public void writePassword(String times, String startTime, String endTime, String looper) {
        // Each string must be numeric: parseLong, parseInt and parseShort throw
        // NumberFormatException otherwise, before anything is sent.
        long startDate = Long.parseLong(startTime);
        long endDate = Long.parseLong(endTime);
        // Narrowed to a byte, so values wrap: 300 becomes 44, and 200 becomes -56.
        byte guardTimes = (byte) Integer.parseInt(times);
        short guardLoop = Short.parseShort(looper);

        byte[] params;
        if (isNewProtocol) {
            // Both packet builders use the 8-byte cardId from the last read and instruction byte
            // 13; the lock's reply arrives as instruction 51, 83 or 88.
            params = BlueDataUtils.responseUserOrPassword(UserUtil.getUsername(), deviceResult.getBtpassword()
                    , UserUtil.getUsername(), deviceResult.getBtpassword(), 0, 0, new byte[4]
                    , (short) cardId.length, cardId, startDate, endDate, guardTimes
                    , ByteConvert.shortToBytes(guardLoop), (byte) 13);
        } else {
            params = BlueDataUtils.responsePassword(UserUtil.getUsername()
                    , deviceResult.getBtpassword(), cardId, startDate, endDate, guardTimes
                    , (byte) 13, ByteConvert.shortToBytes(guardLoop));
        }
        // The write result is not checked; success or failure is reported only by the lock's reply
        // to the listener.
        bluetoothBinder.writeBluetoothData(params);
    }
}
