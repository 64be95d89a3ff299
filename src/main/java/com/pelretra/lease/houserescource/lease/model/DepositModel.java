/*
 * Fetches deposit records from the server, sorts them newest first and reports them to a
 * CallBackListener on the main thread. The request goes through the shared NetworkRequest client
 * with the token from UserUtil. Sorting happens in doOnNext on the io thread, before results cross
 * to the main thread, so the listener receives a list that is already in order.
 */
package com.pelretra.lease.houserescource.lease.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DepositResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.lease.contract.DepositContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DepositModel implements DepositContract.Model {

    @Override
    public void getDepositList(int userType, String type, String status, CallBackListener<ArrayList<DepositResult>> callBackListener) {
        // Each request carries the host from IPsUtil for port 6039 and the RC token. userType,
        // type and status are forwarded unchanged.
        NetworkRequest.getExtraInstance()
                .getDepositList(IPsUtil.getIpWhitOtherPort(6039), UserUtil.getRCToken(), userType, type, status)
                .doOnNext(new Consumer<ArrayList<DepositResult>>() {
                    @Override
                    public void accept(ArrayList<DepositResult> rentalResults) throws Exception {
                        // Sorts descending by getLongTime by comparing o2 before o1, so times 300,
                        // 100, 200 become 300, 200, 100. Long.compare avoids the overflow that
                        // subtracting two longs could cause.
                        Collections.sort(rentalResults, new Comparator<DepositResult>() {
                            @Override
                            public int compare(DepositResult o1, DepositResult o2) {
                                return Long.compare(o2.getLongTime(), o1.getLongTime());
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<DepositResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<DepositResult> depositResults) {
                        // Every callback checks for a null listener, so passing null fires the
                        // request and drops the result.
                        if (callBackListener != null) {
                            callBackListener.onSuccess(depositResults);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            // The throwable becomes a message string. RxJava ends a stream with
                            // either onError or onComplete, never both, so on this path the
                            // listener gets no onComplete.
                            callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBackListener != null) {
                            callBackListener.onComplete();
                        }
                    }
                });
    }
}
