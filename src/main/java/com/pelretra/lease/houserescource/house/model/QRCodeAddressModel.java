/*
 * Looks up a house address through the network, either for a given house id or for an id read from
 * a QR code in an image file, and reports the outcome to a CallBackListener. Both paths run the
 * work on the io scheduler and deliver results on the Android main thread. Only the first address
 * of the first returned result counts as success; an empty reply goes to onFail and an exception
 * goes to onError. Each reported outcome is followed by onComplete.
 */
package com.pelretra.lease.houserescource.house.model;

import android.text.TextUtils;

import com.google.zxing.Result;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.house.contract.QRCodeAddressContract;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QRCodeAddressModel implements QRCodeAddressContract.Model {
    private static final String TAG = "QRCodeAddressModel";

    @Override
    public void getQRCodeAddress(String houseId, CallBackListener callBackListener) {
        // The request carries the current token from UserUtil and a fixed type string next to the
        // house id.
        NetworkRequest.getMainInstance().getQRCodeAddress(UserUtil.getRCToken(), houseId, "ppcqrcode")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<QRCodeAddressResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<QRCodeAddressResult> data) {
                // With a null listener the request still runs, but its outcome is dropped without
                // any callback.
                if (callBackListener == null)
                    return;
                // Only the first result and its first address are used. For example, one result
                // holding two addresses sends the first address to onSuccess and ignores the
                // second.
                if (data != null && data.size() != 0) {
                    QRCodeAddressResult result = data.get(0);
                    List<QRCodeAddressResult.AddressData> datas = result.getDatas();
                    if (datas != null && datas.size() != 0) {
                        callBackListener.onSuccess(datas.get(0));
                        callBackListener.onComplete();
                    } else {
                        // The status description is only logged. The listener always gets the same
                        // fixed failure message, whatever the status says.
                        QRCodeAddressResult.StaBean sta = result.getSta();
                        if (sta != null)
                            LgUtil.e(TAG, sta.getDes());
                        callBackListener.onFail("未查询到有效地址");
                        callBackListener.onComplete();
                    }
                } else {
                    callBackListener.onFail("未查询到有效地址");
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures arrive here and are turned into a readable message by
                // NetWorkExceptionAPIs before onComplete closes the exchange.
                if (callBackListener == null)
                    return;
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                callBackListener.onComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void scanQrCodeImage(final String path, final CallBackListener callBackListener) {
        // The image is decoded inside create, so subscribeOn(Schedulers.io()) further down moves
        // both the scan and the request off the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String state = null;
                // A null result means no code was found in the image, and the state stays null.
                Result result = ImageUtils.scanningImage(path);
                if (result != null) {
                    LgUtil.i(TAG, "二维码:" + result.getText());
                    state = result.getText();
                } else {
                    LgUtil.i(TAG, "二维码: result1 null");
                }

                // A null or empty text is raised as an error rather than emitted, so it reaches
                // onError below and not onNext.
                if (TextUtils.isEmpty(state)) {
                    emitter.onError(new IllegalArgumentException("二维码识别失败,未识别到二维码。"));
                } else {
                    // For text "id=123", the split gives ["id", "123"] and "123" is used. For
                    // "id=", String.split drops the trailing empty part, leaving length 1, so the
                    // code is rejected. For "a=1=2", only "1" is taken.
                    if (!state.contains("=") || state.split("=").length < 2) {//不包含=号为无效二维码
                        emitter.onError(new IllegalArgumentException("此二维码非有效地址"));
                    } else {
                        String[] split = state.split("=");
                        state = split[1];
                        emitter.onNext(state);
                    }
                }
            }
        }).flatMap(new Function<String, ObservableSource<ArrayList<QRCodeAddressResult>>>() {
            // flatMap turns the extracted value into the same address request that
            // getQRCodeAddress makes, with the value in the house id position.
            @Override
            public ObservableSource<ArrayList<QRCodeAddressResult>> apply(String state) throws Exception {
                return NetworkRequest.getMainInstance().getQRCodeAddress(UserUtil.getRCToken(), state, "ppcqrcode");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<QRCodeAddressResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<QRCodeAddressResult> data) {
                if (callBackListener == null)
                    return;
                // The reply handling matches getQRCodeAddress: the first address of the first
                // result, otherwise the fixed failure message.
                if (data != null && data.size() != 0) {
                    QRCodeAddressResult result = data.get(0);
                    List<QRCodeAddressResult.AddressData> datas = result.getDatas();
                    if (datas != null && datas.size() != 0) {
                        callBackListener.onSuccess(datas.get(0));
                        callBackListener.onComplete();
                    } else {
                        QRCodeAddressResult.StaBean sta = result.getSta();
                        if (sta != null)
                            LgUtil.e(TAG, sta.getDes());
                        callBackListener.onFail("未查询到有效地址");
                        callBackListener.onComplete();
                    }
                } else {
                    callBackListener.onFail("未查询到有效地址");
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both scan failures (the IllegalArgumentException raised above) and network
                // failures end here and pass through the same message conversion.
                if (callBackListener == null)
                    return;
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                callBackListener.onComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
