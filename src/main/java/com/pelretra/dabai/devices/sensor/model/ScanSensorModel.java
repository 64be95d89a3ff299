/*
 * Pairs a sensor over Wi-Fi and then registers it with two servers. scanDevice copies the request
 * into fields and starts an AsyncTask that broadcasts the access point's SSID, BSSID and password
 * through EsptouchTask. When the first broadcast result succeeds, each result (up to five) starts
 * its own chain: log in to the Sandlacus service, bind the sensor to its gateway there, then bind
 * it through BindDeviceModel. The task and every bind step read the fields set in scanDevice, so
 * they always hold the latest request. stopScan cancels the task and interrupts the broadcast.
 */
package com.pelretra.dabai.devices.sensor.model;

import android.content.Context;
import android.os.AsyncTask;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.BindSensor2SandlacusParams;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.bean.result.BindSensorResult;
import com.pelretra.dabai.devices.devcontract.ActivateDeviceContract;
import com.pelretra.dabai.devices.devcontract.BindDeviceContract;
import com.pelretra.dabai.devices.devcontract.ScanDeviceContract;
import com.pelretra.dabai.devices.devmodel.ActivateDeviceModel;
import com.pelretra.dabai.devices.devmodel.BindDeviceModel;
import com.pelretra.dabai.login.contract.LoginContract;
import com.pelretra.dabai.login.model.LoginSandlacusModel;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.esptouch.EspWifiAdminSimple;
import com.pelretra.esptouch.EsptouchTask;
import com.pelretra.esptouch.IEsptouchResult;
import com.pelretra.esptouch.IEsptouchTask;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanSensorModel implements ScanDeviceContract.Model {
    private static final String TAG = "ScanNBSmokeModel";
    private CallBackListener listener;
    private SmartConfigTask smartConfigTask;
    //发包
    private IEsptouchTask mEsptouchTask;
    private EspWifiAdminSimple mWifiAdmin;
    private Context context;
    private String apSsid;
    private String apBssid;
    private String apPassword;
    /**
     * type, sensor and gateway play no part in the broadcast; they are kept for the bind requests
     * that run after pairing succeeds.
     */
    private String type;
    private String sensor;
    private String gateway;

    private ActivateDeviceContract.Model acModel = new ActivateDeviceModel();
    /**
     * bind2RC passes the caller's listener straight to this model, so on a successful pairing its
     * result and completion are what the caller sees.
     */
    private BindDeviceContract.Model bindDeviceModel = new BindDeviceModel();

    @Override
    public void scanDevice(ScanDeviceParams params, Context context, CallBackListener listener) {
        // Every later stage, including the async callbacks, reports through these fields, so a
        // second call before the first chain ends also redirects the earlier chain's reports.
        this.listener = listener;
        this.context = context;
        apBssid = params.getApBssid();
        apSsid = params.getApSsid();
        apPassword = params.getApPassword();
        type = params.getDeviceType();
        sensor = params.getDeviceId();
        gateway = params.getGateway();
        smartConfigWifi();
    }

    private void smartConfigWifi() {
        mWifiAdmin = new EspWifiAdminSimple(context);
        // An AsyncTask instance can run only once, so a task that is still pending is reused,
        // while a running, finished or absent one is replaced.
        if (smartConfigTask == null || smartConfigTask.getStatus() != AsyncTask.Status.PENDING) {
            smartConfigTask = new SmartConfigTask();
        }
        // The order matters because doInBackground reads params[0] as the SSID, params[1] as the
        // BSSID and params[2] as the password.
        smartConfigTask.execute(new String[]{apSsid, apBssid, apPassword});
    }

    /**
     * 登录后绑定设备到服务器
     */
    private void verifySandlacusToken() {
        LoginContract.Model model = new LoginSandlacusModel();
        model.login("demo_account", "YOUR_PASSWORD", new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                bind2Sandlacus();
            }

            @Override
            public void onFail(String fail) {
                if (listener != null) {
                    listener.onFail("绑定设备失败");
                    listener.onComplete();
                }
            }

            // Left empty so that finishing the login does not end the caller's flow; completion
            // comes from a failure branch here or from the bind steps later.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError("连接网络失败");
                    listener.onComplete();
                }
            }
        });
    }

    private void bind2Sandlacus() {
        // The request carries the gateway id from scanDevice and a one-element sid list holding
        // the sensor id; gateway G and sensor S give gw_id=G and sid_list=[S].
        BindSensor2SandlacusParams bindSensor2SandlacusParams = new BindSensor2SandlacusParams();
        bindSensor2SandlacusParams.setGw_id(gateway);
        ArrayList<String> sidList = new ArrayList<>();
        sidList.add(sensor);
        bindSensor2SandlacusParams.setSid_list(sidList);
        NetworkRequest.getExtraInstance().doBindDevice2Sandlacus("https://203.0.113.1:10001/", UserUtil.getSandlacusToken(), bindSensor2SandlacusParams).enqueue(new Callback<BindSensorResult>() {
            @Override
            public void onResponse(Call<BindSensorResult> call, Response<BindSensorResult> response) {
                // Only an HTTP success with a non-null body and code 0 moves on to bind2RC; a
                // non-2xx reply, an empty body or a non-zero code each end with the same bind
                // failure and onComplete.
                if (response.isSuccessful()) {
                    BindSensorResult result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            bind2RC();
                        } else if (listener != null) {
                            listener.onFail("绑定设备失败");
                            listener.onComplete();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail("绑定设备失败");
                            listener.onComplete();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFail("绑定设备失败");
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<BindSensorResult> call, Throwable t) {
                // Retrofit calls onFailure for transport problems such as no connection, which are
                // reported as onError rather than onFail.
                if (listener != null) {
                    listener.onError("连接网络失败");
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * 与RC服务器绑定设备
     */
    private void bind2RC() {
        // The second bind uses the sensor id and the device type; because bindDeviceModel gets the
        // caller's listener, this class sends no completion on this path.
        BindSensor2RCParams params = new BindSensor2RCParams();
        params.setDeviceid(sensor);
        params.setType(type);
        bindDeviceModel.bindDevice(params, listener);
    }

    @Override
    public void setOnProgressListener(ScanDeviceContract.OnProgressListener onProgressListener) {

    }

    @Override
    public void stopScan() {
        // After cancel(true), AsyncTask does not call onPostExecute, so the task sends no
        // onComplete after a stop; clearing the field makes the next scan build a new task.
        if (smartConfigTask != null && !smartConfigTask.isCancelled()) {
            smartConfigTask.cancel(true);
            smartConfigTask = null;
        }
        // The broadcast object is held outside the task, so it is interrupted separately in case
        // it is still running.
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
        }
    }

    private class SmartConfigTask extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private final Object mLock = new Object();

        protected void onPreExecute() {
            LgUtil.i(TAG, "restart smartConfig");
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            synchronized (mLock) {
                // Only the SSID goes through the Wi-Fi helper; the BSSID and password are used as
                // given.
                String apSsid = mWifiAdmin.getWifiConnectedSsidAscii(params[0]);
                String apBssid = params[1];
                String apPassword = params[2];
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context.getApplicationContext());
                LgUtil.i(TAG, "smartConfig...");
                // Asks for one result and blocks this background thread until the broadcast
                // returns; the field assigned above lets stopScan interrupt it in the meantime.
                return mEsptouchTask.executeForResults(1);
            }
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // The first entry decides for the whole list: if it was cancelled, only completion is
            // reported, and if it failed, onError is reported.
            IEsptouchResult firstResult = result.get(0);
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    int count = 0;
                    int maxDisplayCount = 5;
                    // Each listed device starts its own login-and-bind chain, capped at five by
                    // the count; for example, three results start three chains that all report to
                    // the same listener.
                    for (IEsptouchResult resultInList : result) {
                        String ipAdress = resultInList.getInetAddress().getHostAddress();
                        LgUtil.i(TAG, "smartConfig ipAdress:" + ipAdress);
                        verifySandlacusToken();
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError("未匹配到设备");
                        LgUtil.i(TAG, "smartConfig fail");
                    }
                }
            }
            LgUtil.i(TAG, "end smartConfig");
            // Completion is sent here only when pairing was cancelled or failed; on success the
            // bind chains send it instead.
            if (listener != null && (firstResult.isCancelled() || !firstResult.isSuc())) {
                listener.onComplete();
            }
        }
    }
}
