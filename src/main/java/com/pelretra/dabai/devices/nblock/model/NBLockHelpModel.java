/*
 * Loads lock fault-help entries from a bundled raw JSON resource, parses them with Gson on an io
 * thread and hands the list to the listener on the main thread. A null or empty parse result is
 * turned into an error with the message "获取模版失败", which the listener receives through `onError`.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.bean.result.NBLockHelpResult;
import com.pelretra.dabai.devices.nblock.contract.NBLockHelpContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * @功能：NB锁故障处理Model
 */
public class NBLockHelpModel implements NBLockHelpContract.Model {

    @Override
    public void getHelp(final CallBackListener<ArrayList<NBLockHelpResult>> callBackListener) {
        Observable.create(new ObservableOnSubscribe<ArrayList<NBLockHelpResult>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<NBLockHelpResult>> e) throws Exception {
                // The help data ships inside the app as a raw resource, so no network access is
                // involved.
                InputStream raw = VApplication.getInstance().getResources().openRawResource(R.raw.lock_help);
                InputStreamReader isr = new InputStreamReader(raw);
                Gson gson = new Gson();
                // The anonymous `TypeToken` subclass carries the generic
                // `ArrayList<NBLockHelpResult>` type that Gson needs to build typed elements
                // instead of maps.
                ArrayList<NBLockHelpResult> templates = gson.fromJson(isr,
                        new TypeToken<ArrayList<NBLockHelpResult>>() {
                        }.getType());
                // The streams are closed only after the parse has consumed them; an `IOException`
                // on close is printed and does not stop the result from being emitted.
                try {
                    raw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    isr.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // An empty JSON array and a null result both count as missing templates.
                if (templates == null || templates.size() == 0) {
                    //未找到模版
                    e.onError(new IllegalArgumentException("获取模版失败"));
                    return;
                }
                // `onComplete` follows `onNext` so the stream ends after the single list.
                e.onNext(templates);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<NBLockHelpResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<NBLockHelpResult> nbLockHelpResults) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(nbLockHelpResults);
                            callBackListener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            // The listener receives only the throwable's message, which for the
                            // missing-template case is the `IllegalArgumentException` text set
                            // above; a throwable thrown inside `subscribe` also ends up here.
                            callBackListener.onError(e.getMessage());
                            callBackListener.onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
