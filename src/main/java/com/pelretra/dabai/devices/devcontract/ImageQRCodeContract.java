/*
 * Roles for reading a QR code from an image: the model scans a path, and the view receives the
 * code string or a failure message.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;

public interface ImageQRCodeContract {
    interface Model {
        void scanImageQrCode(String path, CallBackListener<String> callBackListener);
    }

    interface Presenter {
        void scanImageQrCode(String productId);
    }

    interface View {
        void getImageQRCodeSuccess(String qRCode);
        void getImageQRCodeFail(String msg);
    }
}
