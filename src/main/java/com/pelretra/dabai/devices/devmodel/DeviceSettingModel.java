/*
 * Builds a device's setting entries with DeviceUtil on an RxJava io thread and delivers them to
 * the listener on the Android main thread. Results pass through a list owned by the model, which
 * is cleared and refilled on each call.
 */
package com.pelretra.dabai.devices.devmodel;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.devices.devcontract.DeviceSettingContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.utils.DeviceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DeviceSettingModel implements DeviceSettingContract.Model {
    /**
     * The same list instance is handed to every success callback, so a caller that keeps a
     * reference sees it replaced by the next call's entries.
     */
    private ArrayList<SettingResult> settings;

    public DeviceSettingModel() {
        settings = new ArrayList<>();
    }

    @Override
    public void getSettings(final DeviceResult result, final String state, final CallBackListener<ArrayList<SettingResult>> callBackListener) {
        // Without a listener nothing is built at all.
        if (callBackListener == null) {
            return;
        }

        // Build the settings list off the main thread
        Observable.create(new ObservableOnSubscribe<ArrayList<SettingResult>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<SettingResult>> emitter) throws Exception {
                // With a null device nothing is emitted and the stream never terminates, so the
                // listener receives no callback.
                if (null != result) {
                    ArrayList<SettingResult> settingResults = DeviceUtil.getSetting(result, state);
                    emitter.onNext(settingResults);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<SettingResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<SettingResult> settingResults) {
                        // Clearing first makes the list hold only this call's entries instead of
                        // accumulating entries across calls.
                        settings.clear();
                        settings.addAll(settingResults);
                        callBackListener.onSuccess(settings);
                    }

                    // An exception thrown by DeviceUtil.getSetting arrives here, and under
                    // RxJava's contract onComplete does not follow, so the listener gets onError
                    // alone.
                    @Override
                    public void onError(Throwable e) {
                        callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                    }

                    @Override
                    public void onComplete() {
                        callBackListener.onComplete();
                    }
                });
    }
}
