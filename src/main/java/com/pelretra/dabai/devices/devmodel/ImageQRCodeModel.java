/*
 * Decodes a QR code from an image file off the main thread and reports the text back through a
 * CallBackListener. scanImageQrCode wraps the decode in an RxJava Observable that runs on the io
 * scheduler. The observer then hands the outcome to the listener on the Android main thread. Each
 * call ends in either onSuccess then onComplete, or onFail then onComplete.
 */
package com.pelretra.dabai.devices.devmodel;

import android.text.TextUtils;

import com.google.zxing.Result;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.devices.devcontract.ImageQRCodeContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImageQRCodeModel implements ImageQRCodeContract.Model {

    private String TAG = "ImageQRCodeModel";

    @Override
    public void scanImageQrCode(final String path, final CallBackListener<String> callBackListener) {
        // The source emits exactly one onNext or one onError and never calls onComplete, so the
        // observer's own onComplete stays unused. An exception thrown by scanningImage is caught
        // by Observable.create and arrives as onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Result rawResult = ImageUtils.scanningImage(path);
                String qrCode = null;
                if (rawResult != null) {
                    qrCode = rawResult.getText();
                    LgUtil.i(TAG, "二维码:" + qrCode);
                }
                // A null decode result and a decode whose text is empty both end up as the same
                // error, so the listener cannot tell them apart.
                if (TextUtils.isEmpty(qrCode)) {
                    emitter.onError(new IllegalArgumentException("未识别到二维码。"));
                } else {
                    emitter.onNext(qrCode);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // With a null listener the result is dropped, though the scan still runs.
                if (callBackListener != null) {
                    callBackListener.onSuccess(s);
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorMsg(e));
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
