/*
 * Chooses a firmware model from the device's type and model string, then passes that model's
 * packet list, or a failure, to the attached view. The chosen model is kept in a field and used by
 * the private download step, which does nothing while the field is null. Results reach the view
 * only when a view is attached and it implements the contract's View interface.
 */
package com.pelretra.dabai.devices.nblock.upgrade.presenter;

import android.util.Log;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.nblock.upgrade.contract.DownloadFirmwareContract;
import com.pelretra.dabai.devices.nblock.upgrade.model.SQFirmwareModel;
import com.pelretra.dabai.devices.nblock.upgrade.model.ZZFirmwareModel;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.ArrayList;

public class DownloadFirmwarePresenter extends BasePresenter implements DownloadFirmwareContract.Presenter {

    /**
     * Set only for NBLOCK devices and never cleared, so a later call for another device type
     * reuses the last model, or does nothing if none was set.
     */
    private DownloadFirmwareContract.Model model;

    @Override
    public void downloadFirmware(DeviceResult eviceResult, String url, String md5, String fileName) {
        DeviceUtil.DeviceType deviceType = DeviceUtil.getDeviceEnum(eviceResult.getDevicetype());
        String devicemodel = eviceResult.getDevicemodel();
        Log.d("geitdem", "eviceResult.getDevicetype()" + eviceResult.getDevicetype());
        Log.d("geitdem", "eviceResult.devicemodel()" + devicemodel);
        switch (deviceType) {
            case NBLOCK:
                // Model strings containing RCNBG1 get 128-byte packets from SQFirmwareModel, and
                // every other NBLOCK model gets ZZFirmwareModel; devicemodel must be non-null on
                // this path.
                if (devicemodel.contains("RCNBG1")) {
                    model = new SQFirmwareModel();
                } else if (devicemodel.contains("RCBC1")) {
                    model = new ZZFirmwareModel();
                } else {
                    // other models fall back to the ZZ firmware format
                    model = new ZZFirmwareModel();
                }

                break;
            // Other device types leave the model field as it was.
            default:
                break;
        }
        downLoad(url, md5, fileName);
    }

    private void downLoad(String url, String md5, String fileName) {
        if (model == null) {
            return;
        }
        model.downloadFirmware(url, md5, fileName, new CallBackListener() {
            // The models shown deliver an ArrayList<byte[]>, which is what this cast expects.
            @Override
            public void onSuccess(Object t) {
                if (isAttachView()) {
                    if (getView() instanceof DownloadFirmwareContract.View) {
                        ((DownloadFirmwareContract.View) getView()).downLoadFirmwareState(true, (ArrayList<byte[]>) t);
                    }
                }
            }

            @Override
            public void onFail(String t) {
                if (isAttachView()) {
                    if (getView() instanceof DownloadFirmwareContract.View) {
                        ((DownloadFirmwareContract.View) getView()).downLoadFirmwareState(false, null);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            // Gives the view the same false, null result as onFail; the models shown send their
            // errors through onFail.
            @Override
            public void onError(String errorMsg) {
                if (isAttachView()) {
                    if (getView() instanceof DownloadFirmwareContract.View) {
                        ((DownloadFirmwareContract.View) getView()).downLoadFirmwareState(false, null);
                    }
                }
            }
        });
    }
}
