/*
 * Gets an address from a QR code, either by scanning an image at a file path or by looking up a
 * code string. The view then receives the address data or a failure text.
 */
package com.pelretra.lease.houserescource.house.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;

public interface QRCodeAddressContract {

    interface Model {
        void scanQrCodeImage(String path, CallBackListener callBackListener);

        void getQRCodeAddress(String qrcode, CallBackListener callBackListener);
    }

    interface View {
        void getQRCodeAddressFail(String text);

        void getQRCodeAddressSuccess(QRCodeAddressResult.AddressData data);
    }

    interface Presenter {
        void scanQrCodeImage(String path);

        void getQRCodeAddress(String qrcode);
    }
}
