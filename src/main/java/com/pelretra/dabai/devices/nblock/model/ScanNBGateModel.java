/*
 * Binds a device directly to the server with no Bluetooth step. scanDevice copies the fields it
 * needs from the params, arms a 60-second timeout and hands a BindSensor2RCParams to
 * BindDeviceModel. Server results are passed on to the caller's listener after the timeout is
 * cancelled. If the timeout fires first, the caller gets onFail and then onComplete. Progress text
 * builds up in one buffer, and every update sends the whole log to the progress listener.
 */
package com.pelretra.dabai.devices.nblock.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devmodel.BindDeviceModel;
import com.pelretra.log.LgUtil;

/**
 * 直接将设备绑定到服务器
 */
public class ScanNBGateModel implements ScanDeviceContract.Model {
    private static final String TAG = "ScanNBSmokeModel";
    /**
     * Timeout in milliseconds, 60,000 ms = 60 s.
     */
    private static final int COUNT_DOWN = 60000;
    private String btname;
    private String mac;
    private String deviceId;
    private String deviceType;
    private String newPassword;

    private CallBackListener listener;
    /**
     * Grows with each message for the life of this object, so each onProgress call carries the
     * full history; after messages A and B the text is "A\nB\n".
     */
    private StringBuffer progressBuf = new StringBuffer();
    private ScanDeviceContract.OnProgressListener onProgressListener;

    /**
     * Runs on the main looper and treats any message as the bind timeout; it uses the listener
     * saved by the latest scanDevice call.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 绑定设备超时
            showProgress("绑定设备超时!");
            // Calls onComplete itself, because in this case the bind callbacks have not run yet.
            listener.onFail("绑定设备超时!");
            listener.onComplete();
        }
    };

    private BindDeviceContract.Model bindDeviceModel;

    public ScanNBGateModel() {
        bindDeviceModel = new BindDeviceModel();
    }

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void scanDevice(ScanDeviceParams params, Context context, CallBackListener listener) {
        this.newPassword =  params.getNewpassword();
        this.btname = params.getBtname();
        this.mac = params.getMac();
        this.deviceId = params.getDeviceId();
        this.deviceType = params.getDeviceType();

        this.listener = listener;

        // Clearing before arming leaves only one timeout pending when scanDevice is called again.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, COUNT_DOWN);

        // 直接绑定服务器
        bind2RC();
    }

    @Override
    public void stopScan() {
        // Removes only the pending timeout; nothing else here stops the bind request.
        if (handler != null) {
            // 停止时也移除超时的handler
            handler.removeCallbacksAndMessages(null);
        }
    }


    private void bind2RC() {
        LgUtil.i(TAG, "bind2RC：绑定到服务器");

        showProgress("正在绑定设备到服务器...");

        // Fields come from the latest scanDevice call, with the password sent as btpassword.
        BindSensor2RCParams bindSensor2RCParams = new BindSensor2RCParams();
        bindSensor2RCParams.setDeviceid(deviceId);
        bindSensor2RCParams.setType(deviceType);
        bindSensor2RCParams.setBtname(btname);
        bindSensor2RCParams.setMac(mac);
        bindSensor2RCParams.setNblockmode("1");
        bindSensor2RCParams.setBtpassword(newPassword);

        // Each result callback cancels the pending timeout.
        bindDeviceModel.bindDevice(bindSensor2RCParams, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                handler.removeCallbacksAndMessages(null);
                showProgress("绑定到服务器成功。");
                LgUtil.i(TAG, "bind2RC：服务器绑定成功");
                listener.onSuccess(data);
            }

            @Override
            public void onFail(String fail) {
                handler.removeCallbacksAndMessages(null);
                // 服务器返回404表示设备未入库
                if ("404".equals(fail)) {
                    showProgress("设备未入库，请联系客服!");
                    listener.onFail("设备未入库，请联系客服!");
                } else {
                    showProgress("绑定到服务器失败!");
                    // Any failure text other than "404" is passed on unchanged.
                    listener.onFail(fail);
                }
            }

            @Override
            public void onError(String error) {
                handler.removeCallbacksAndMessages(null);
                // Unlike the other two results, the error path adds no progress message.
                listener.onError(error);
            }

            @Override
            public void onComplete() {
                // Forwarded without touching the timeout, since each result callback has already
                // cleared it.
                listener.onComplete();
            }
        });
    }

    private void showProgress(String msg) {
        // Each message gets a trailing newline, so entries appear one per line in the text sent to
        // the listener.
        progressBuf.append(msg).append("\n");
        if (onProgressListener != null)
            onProgressListener.onProgress(progressBuf.toString());
    }

}
