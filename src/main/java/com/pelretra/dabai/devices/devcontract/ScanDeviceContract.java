/*
 * Contract for scanning for a device: the model scans with ScanDeviceParams and an Android
 * Context, can be stopped, and pushes intermediate progress strings to an OnProgressListener,
 * which the view mirrors as showProgress beside its success and failure messages.
 */
package com.pelretra.dabai.devices.devcontract;

import android.content.Context;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ScanDeviceParams;

public interface ScanDeviceContract {


    interface Model {
        void scanDevice(ScanDeviceParams params, Context context, CallBackListener listener);

        void stopScan();

        void setOnProgressListener(OnProgressListener listener);
    }

    interface OnProgressListener {
        void onProgress(String progress);
    }

    interface View {
        void showScanSuccess(String msg);

        void showScanFail(String msg);

        void showProgress(String progress);
    }


    interface Presenter {
        void scanDevice(ScanDeviceParams scanDeviceParams, Context context);
    }
}
