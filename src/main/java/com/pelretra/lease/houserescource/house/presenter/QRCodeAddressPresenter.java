/*
 * Resolves address data in one of two ways: by an address id through `getQRCodeAddress`, or by
 * scanning the QR image at a file path through `scanQrCodeImage`. Both feed the same success and
 * failure view callbacks, so the view cannot tell which source gave the address. Results are
 * dropped when no matching view is attached.
 */
package com.pelretra.lease.houserescource.house.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.lease.houserescource.house.contract.QRCodeAddressContract;
import com.pelretra.lease.houserescource.house.model.QRCodeAddressModel;

public class QRCodeAddressPresenter extends BasePresenter implements QRCodeAddressContract.Presenter {

    private QRCodeAddressContract.Model model = new QRCodeAddressModel();

    @Override
    public void getQRCodeAddress(String addressId) {
        // The listener is untyped here, so the success data is cast to
        // `QRCodeAddressResult.AddressData`, and the model must deliver that type.
        model.getQRCodeAddress(addressId, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // A result for a detached view, or for a view of another type, is dropped.
                if (isAttachView() && getView() instanceof QRCodeAddressContract.View) {
                    ((QRCodeAddressContract.View) getView()).getQRCodeAddressSuccess((QRCodeAddressResult.AddressData) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof QRCodeAddressContract.View) {
                    ((QRCodeAddressContract.View) getView()).getQRCodeAddressFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            // The error message goes through the same failure callback as a server failure.
            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof QRCodeAddressContract.View) {
                    ((QRCodeAddressContract.View) getView()).getQRCodeAddressFail(error);
                }
            }
        });
    }

    @Override
    public void scanQrCodeImage(String path) {
        // The typed listener delivers `AddressData` directly, with no cast needed.
        model.scanQrCodeImage(path, new CallBackListener<QRCodeAddressResult.AddressData>() {
            @Override
            public void onSuccess(QRCodeAddressResult.AddressData data) {
                if (isAttachView() && getView() instanceof QRCodeAddressContract.View) {
                    ((QRCodeAddressContract.View) getView()).getQRCodeAddressSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof QRCodeAddressContract.View) {
                    ((QRCodeAddressContract.View) getView()).getQRCodeAddressFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            // Scan errors reach the view exactly as a failed id lookup does.
            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof QRCodeAddressContract.View) {
                    ((QRCodeAddressContract.View) getView()).getQRCodeAddressFail(error);
                }
            }
        });
    }
}
