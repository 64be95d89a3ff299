/*
 * Sends device operation requests to the server through the shared Retrofit client. patchPassword
 * enqueues a single asynchronous call, reads the verdict from the response body and maps each
 * outcome to the listener. syncLocalPassword subscribes to sync, which executes each request
 * blocking on the io scheduler and stops at the first failed status. It then reports one overall
 * result on the main thread. Both attach the current RC token from UserUtil.
 */
package com.pelretra.dabai.devices.devmodel;

import android.accounts.NetworkErrorException;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordPatchModel implements PasswordPatchContract.Model {

    @Override
    public void patchPassword(DeviceResult mDevice, OperateParams postData, final CallBackListener listener) {
        String rcToken = UserUtil.getRCToken();
        /***数据**/
        LgUtil.d("PasswordPatchModel", ":patchPassword()=" + new Gson().toJson(postData));
        /***请求**/
        Call<SuccessResult> call = NetworkRequest.getMainInstance().operateDevice(rcToken, postData);
        // Outcomes map as follows: an HTTP error status gives onFail with the parsed error body,
        // an empty body gives onFail, and a result other than "success" gives onFail. Anything
        // else gives onSuccess. Each path ends with onComplete exactly once.
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                LgUtil.d("PasswordPatchModel", ":patchPassword()===" + new Gson().toJson(response.body()));
                // With no listener the response is only logged.
                if (listener == null) return;
                if (!response.isSuccessful()) {
                    String errorBody = NetWorkExceptionAPIs.getErrorBody(response.errorBody());
                    listener.onFail(errorBody);
                    listener.onComplete();
                    return;
                }
                SuccessResult body = response.body();
                if (body == null) {
                    listener.onFail("服务器返回错误");
                    listener.onComplete();
                    return;
                }
                if (!"success".equals(body.getResult())) {
                    listener.onFail("服务器返回操作失败");
                    listener.onComplete();
                    return;
                }
                listener.onSuccess("操作成功");
                listener.onComplete();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (listener == null) return;
                String errorMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                // Transport failures, where there is no response at all, use onError rather than
                // onFail, which separates network trouble from a server rejection.
                listener.onError(errorMsg);
                listener.onComplete();
            }
        });
    }

    @Override
    public void syncLocalPassword(DeviceResult mDevice, final ArrayList<OperateParams> operateParams, final CallBackListener listener) {
        // Per-item onNext values are ignored, so the listener hears only the final result. That is
        // onSuccess(true) after every request returned a 2xx status, or onError at the first one
        // that did not.
        sync(operateParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getLocalizedMessage());
                        listener.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        listener.onSuccess(true);
                        listener.onComplete();
                    }
                });
    }

    /**
     * Nothing runs until subscription. With an empty list the loop is skipped and onComplete fires
     * at once, so the caller reports success with no requests sent.
     */
    Observable<Boolean> sync(final ArrayList<OperateParams> operateParams) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                for (OperateParams param : operateParams) {
                    Call<SuccessResult> call = NetworkRequest.getMainInstance().operateDevice(UserUtil.getRCToken(), param);
                    // execute() blocks, which is why sync is subscribed on the io scheduler. An
                    // IOException it throws escapes subscribe and reaches the observer as onError.
                    Response<SuccessResult> execute = call.execute();
                    if (execute.isSuccessful()) {//传值
                        emitter.onNext(true);
                    } else {//退出
                        emitter.onError(new NetworkErrorException());
                        // Returning stops the loop, so the remaining params are not sent once one
                        // request fails.
                        return;
                    }
                }
                emitter.onComplete();
            }
        });
    }
}
