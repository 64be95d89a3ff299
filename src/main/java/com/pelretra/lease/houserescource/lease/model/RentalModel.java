/*
 * Fetches rental records from the server, sorts them newest first and reports them to a
 * CallBackListener on the main thread. It follows the same pipeline as DepositModel with
 * RentalResult in place of DepositResult. The sort runs in doOnNext on the io thread, then onNext,
 * onError and onComplete are each forwarded to the listener.
 */
package com.pelretra.lease.houserescource.lease.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.RentalResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.lease.contract.RentalContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RentalModel implements RentalContract.Model {

    @Override
    public void getRentalList(int userType, String type, String status, CallBackListener<ArrayList<RentalResult>> callBackListener) {
        NetworkRequest.getExtraInstance()
                .getRentalList(IPsUtil.getIpWhitOtherPort(6039), UserUtil.getRCToken(), userType, type, status)
                .doOnNext(new Consumer<ArrayList<RentalResult>>() {
                    @Override
                    public void accept(ArrayList<RentalResult> rentalResults) throws Exception {
                        // Sorts descending by getLongTime, so times 10, 30, 20 become 30, 20, 10.
                        // Collections.sort is stable, so records with equal times keep the
                        // server's order.
                        Collections.sort(rentalResults, new Comparator<RentalResult>() {
                            @Override
                            public int compare(RentalResult o1, RentalResult o2) {
                                return Long.compare(o2.getLongTime(), o1.getLongTime());
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<RentalResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<RentalResult> rentalResults) {
                        // A null listener is skipped. Success does not call onComplete here,
                        // because that arrives separately through the Observer's onComplete.
                        if (callBackListener != null) {
                            callBackListener.onSuccess(rentalResults);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener != null) {
                            // RxJava never calls onComplete after onError, so on this path the
                            // listener sees only onError with the message text.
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
