/*
 * Decodes a QR code from an image. scanImageQrCode passes a key to ImageQRCodeModel and relays the
 * outcome to the view: getImageQRCodeSuccess with the decoded string, or getImageQRCodeFail with
 * the failure message.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.devices.devcontract.ImageQRCodeContract;
import com.pelretra.dabai.devices.devmodel.ImageQRCodeModel;

public class ImageQRCodePresenter extends BasePresenter implements ImageQRCodeContract.Presenter {

    ImageQRCodeModel imageQRCodeModel = new ImageQRCodeModel();

    @Override
    public void scanImageQrCode(String key) {
        imageQRCodeModel.scanImageQrCode(key, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Results are delivered only while a view implementing ImageQRCodeContract.View is
                // attached; otherwise they are discarded.
                if (isAttachView()) {
                    if (getView() instanceof ImageQRCodeContract.View) {
                        ((ImageQRCodeContract.View) getView()).getImageQRCodeSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof ImageQRCodeContract.View) {
                        ((ImageQRCodeContract.View) getView()).getImageQRCodeFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            // Only onSuccess and onFail reach the view; onError and onComplete leave it untouched.
            @Override
            public void onError(String error) {

            }
        });
    }
}
