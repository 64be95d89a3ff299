/*
 * Uploads locally queued Bluetooth instruct records to a server one at a time from a background
 * worker loop, and acts on the server's reply. Each onWorking round reads at most one pending
 * BTSyncInstructResult. It waits when there is none, and notifySync wakes it. Otherwise
 * syncInstruct may swap in data from NetworkRecordlist and posts the record synchronously. On a
 * successful response it deletes the record and, from the reply, clears or rewrites this device's
 * InstructResult rows or writes a frame to Bluetooth. Listener callbacks report each outcome, and
 * failures back off with a timed wait before the record is retried.
 */
package com.pelretra.dabai.worker;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueDataUtils;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.bean.result.BTSyncInstructResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.InstructResultDao;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRecordlist;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Single shared worker whose state (listener, last device result) lives in the one instance
 * returned by getInstance.
 */
public class BTInstructSyncWorker extends AbstractWorker {
    private static final String TAG = "BTInstructSyncWorker";
    private static BTInstructSyncWorker INSTANCE;
    /**
     * Fetched once when the singleton is built; used only to write reply frames that start with
     * 898964.
     */
    private BluetoothBinder bluetoothBinder = BluetoothBinder.getInstance(VApplication.getInstance());

    /**
     * Optional; every callback site checks it for null, so leaving it unset just skips
     * notifications.
     */
    private OnSyncStateListener onSyncStateListener;
    private String btresult;
    /**
     * Overwritten from NetworkRecordlist after each successful upload; its device id selects which
     * InstructResult rows the reply clears or rewrites.
     */
    private DeviceResult deviceResult;

    /**
     * onSuccess gets the uploaded record's instruct id after a handled 2xx reply, onFail follows a
     * non-2xx response, and onError follows any exception during the request or reply handling.
     */
    public interface OnSyncStateListener {
        void onSuccess(String instructId);

        void onFail();

        void onError();
    }

    public void setOnSyncStateListener(OnSyncStateListener onSyncStateListener) {
        this.onSyncStateListener = onSyncStateListener;
    }

    private BTInstructSyncWorker() {
    }

    /**
     * Double-checked lock around the private constructor so concurrent first calls create a single
     * instance.
     */
    public static BTInstructSyncWorker getInstance() {
        if (INSTANCE == null) {
            synchronized (BTInstructSyncWorker.class) {
                if (INSTANCE == null)
                    INSTANCE = new BTInstructSyncWorker();
            }
        }
        return INSTANCE;
    }


    /**
     * 通知有指令需要上报
     */
    public void notifySync() {
        LgUtil.i(TAG, "notifySync: 指令上报已被通知");
        safeNotify();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        LgUtil.i(TAG, "onPrepare: 指令上报已准备好");
    }


    @Override
    protected void onWorking() {
        LgUtil.i(TAG, "onWorking: 指令上报正在运行中");
        // Only the first queued row is fetched; because it is deleted only after a successful
        // upload, a failed record stays first and is retried next round instead of being skipped.
        List<BTSyncInstructResult> pendings = DaoManager.getInstance().getDaoSession().getBTSyncInstructResultDao().queryBuilder().limit(1).list();
        if (pendings.size() == 0) {
            // 进入等待状态
            LgUtil.i(TAG, "onWorking: 没有需要上报的指令, 进入等待状态");
            safeWait();
        } else {
            // 如果有就上报,完全同步完成再进入下一轮
            LgUtil.i(TAG, "onWorking: 有待上报的指令, 开始上报");
            BTSyncInstructResult btSyncInstructResult = pendings.get(0);
            syncInstruct(btSyncInstructResult);
            LgUtil.i(TAG, "onWorking: 等待当前指令上报结束");
        }
    }

    /**
     * Uploads one record and decides the next step: on failure or exception it waits inside this
     * call, on most success paths it calls safeNotify, and three success paths return early
     * without calling the listener or safeNotify.
     */
    private void syncInstruct(BTSyncInstructResult btSyncInstructResult) {
        LgUtil.i(TAG, "syncInstruct: 上报指令: " + btSyncInstructResult);
        String message = btSyncInstructResult.getData();
        Log.d(TAG, "syncInstruct: 获取到的指令 message :" + message);
        byte[] keyBytes = Base64.decode(message, Base64.NO_WRAP);
        Log.d(TAG, "syncInstruct keyBytes" + keyBytes);
        NBPackageResult result;
        try {
            // The parsed packet is only logged; a parse exception is caught here and the upload
            // still goes ahead with the record's data.
            result = BlueDataUtils.parseCode(keyBytes);
            if (result != null) {
                LgUtil.i(TAG, "透传 result :明文 " + result.toString());
            }
        } catch (Exception e) {
            LgUtil.e(TAG, "透传:解析异常" + e.getMessage());
            e.printStackTrace();
        }

        String ip = IPsUtil.getIpPort();
        // When this mark is false, the record's data is replaced by the bytes held in
        // NetworkRecordlist before upload.
        boolean instructmark = NetworkRecordlist.getInstance().getInstructmark();

        //常规
        if (!instructmark) {
            Log.d(TAG, "判断是 3030，修改请求data");
            try {
            byte[] data = NetworkRecordlist.getInstance().getData();
            Log.d(TAG, "data ==" + BlueDataUtils.bytesToHexString(data));

                // Re-encoded with NO_WRAP to match the decoding above; if getting or encoding the
                // bytes throws, the catch keeps the record's original data.
                String strData = Base64.encodeToString(data, Base64.NO_WRAP);

                //重新设置data
                btSyncInstructResult.setData(strData);
                Log.d(TAG, "修改后的 data == " + btSyncInstructResult.getData());
            } catch (Exception e) {

                LgUtil.i(TAG, "data 数据异常");
            }
        }

        Log.d(TAG, "最后：btSyncInstructResult ==" + btSyncInstructResult);
        try {
            // execute() blocks this worker thread until the server answers; isSuccessful means an
            // HTTP 2xx status.
            Response<ResponseBody> execute = NetworkRequest.getExtraInstance().syncDeviceInstruct(ip, UserUtil.getRCToken(), btSyncInstructResult).execute();
            if (execute.isSuccessful()) {
                // The queued record is removed before the body is read, so an exception while
                // handling the reply leads to onError and a wait but never re-sends this record.
                DaoManager.getInstance().getDaoSession().getBTSyncInstructResultDao().delete(btSyncInstructResult);
                deviceResult = NetworkRecordlist.getInstance().getDeviceResult();
                Log.d(TAG, "syncInstruct  deviceResult : " );

                // Every stored InstructResult for the current device; the reply decides whether
                // they are all deleted, left alone or the first is rewritten.
                List<InstructResult> list = DaoManager.getInstance().getDaoSession().getInstructResultDao().queryBuilder().where(InstructResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid())).list();
                Log.d(TAG, "list " + new Gson().toJson(list));
                    ResponseBody body = execute.body();
                String responseDatamessage = body.string();
                Log.d(TAG, "bt = 2，responseData == " + responseDatamessage);

                // A bare "ok" body clears this device's rows and returns without onSuccess or
                // safeNotify.
                if (responseDatamessage.equals("ok")) {
                    Log.d(TAG, "ok " + "对数据库进行删除操作");
                    DaoManager.getInstance().getDaoSession().getInstructResultDao().deleteInTx(list);
                    return;
                } else {
                    // Reads the "data" field of the JSON reply through ChangeJson.
                    String Data = ChangeJson.getString(responseDatamessage, "data");
                    Log.d(TAG, " Data == " + Data);

                    // An empty data field also clears the rows and returns early without
                    // notifying.
                    if (Data.equals("")) {
                        Log.d(TAG, "获取到data为空");
                        DaoManager.getInstance().getDaoSession().getInstructResultDao().deleteInTx(list);
                        return;
                    } else {
                        if (responseDatamessage.length() != 0) {
                            // "000000" and "ok" both clear the rows, then fall through to the
                            // success notification below.
                            if (Data.equals("000000")) {
                                Log.d(TAG, "000000 " + "对数据库进行删除操作");
                                DaoManager.getInstance().getDaoSession().getInstructResultDao().deleteInTx(list);
                            } else if (Data.equals("ok")) {
                                Log.d(TAG, "ok " + "对数据库进行删除操作");
                                DaoManager.getInstance().getDaoSession().getInstructResultDao().deleteInTx(list);
                            } else {
                                // Data shorter than six characters is taken whole as the prefix.
                                String deletsubString = Data.length() >= 6 ? Data.substring(0, 6) : Data;
                                Log.d(TAG, " 截取前六位 : " + deletsubString);
                                // 以 898964 开头的数据直接写入蓝牙
                                if (deletsubString.equals("898964")) {
                                    // The whole hex string, not just the prefix, is converted; for
                                    // example "898964AB" gives four bytes, written as-is and
                                    // followed by an early return.
                                    byte[] bytes =  BlueDataUtils.HexStringToBytes(Data);
                                    Log.d(TAG, "bytes ==" + BlueDataUtils.bytesToHexString(bytes));
                                    Log.d(TAG, "bytes,length==" + bytes.length);
                                    Log.d(TAG, "898964直接写入蓝牙");
                                    bluetoothBinder.writeBluetoothData(bytes);
                                    return;
                                }

                                // Otherwise the reply data overwrites the message of the first
                                // matching InstructResult so it can be sent next; data shorter
                                // than six characters is no lock frame and is not kept.
                                if (list.size() != 0 && Data.length() >= 6) {
                                    Log.d(TAG, "开始保存第二条");
                                    // Only the first matching row is rewritten; any other rows for
                                    // the device are left unchanged.
                                    InstructResult strBan = list.get(0);
                                    strBan.setMessage(Data);
                                    Log.d(TAG, "修改后的 pending == " + new Gson().toJson(strBan));
                                    DaoManager.getInstance().getDaoSession().getInstructResultDao().update(strBan);
                                }
                            }
                        } else {
                            Log.d(TAG, "response Datamessage 长度为 0 ");
                        }
                    }
                }

                // Reached for "000000", "ok" and any other non-898964 data, including the case
                // where no row was rewritten.
                LgUtil.i(TAG, "syncInstruct: 上报指令成功: 并删除本地指令 " + btSyncInstructResult);
                if (onSyncStateListener != null) {
                    Log.d(TAG, "onSyncStateListener == " + onSyncStateListener);
                    onSyncStateListener.onSuccess(btSyncInstructResult.getInstructId());
                }
                // Unlike the empty-queue path, the loop is woken rather than paused, so the next
                // queued record is processed right away.
                safeNotify();
            }
            else {
                //没上报成功 5S 再次上报, 不删除指令,等待下一轮重试
                LgUtil.i(TAG, "syncInstruct: 上报指令失败: ,等待5S后再重试" + btSyncInstructResult);
                if (onSyncStateListener!=null)
                    onSyncStateListener.onFail();
                // 5 * 1000 = 5000 ms; the record stays queued and is picked up again after the
                // wait.
                safeWait(5 * 1000);
            }
        } catch (Exception e) {
            String errorMsg = NetWorkExceptionAPIs.getErrorMsg(e);
            LgUtil.w(TAG, errorMsg);
            LgUtil.i(TAG, "syncInstruct: 上报指令异常: ,等待30S后再重试"+btSyncInstructResult);
            if (onSyncStateListener!=null)
                onSyncStateListener.onError();
            // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes before the next attempt.
            safeWait(30 * 60 * 1000);
        }
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        LgUtil.e(TAG, "onTickFinish: 上报指令任务结束");
    }

}
