/*
 * Sends a list of patch operations for a permission group to the server with the user's token. It
 * either works reactively, delivering results to a CallBackListener on the main thread, or blocks
 * and returns a boolean. Both paths treat a null or empty patch list as success and make no
 * network request.
 */
package com.pelretra.dabai.permission.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ListPatchParams;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.permission.contract.OperateListContract;
import com.pelretra.dabai.utils.UserUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OperateListModel implements OperateListContract.Model {

    @Override
    public void operation(String id, ArrayList<ListPatchParams> patchParams, final CallBackListener listener) {

        // With nothing to patch, the else branch calls the listener's onSuccess but not
        // onComplete, unlike the network path.
        if (null != patchParams && patchParams.size() != 0) {
            NetworkRequest.getMainInstance().updatePermissionGroup(UserUtil.getRCToken(), id, patchParams)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SuccessResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(SuccessResult responseBody) {
                            if (listener != null) {
                                listener.onSuccess("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors reach the listener with an empty message, and because Rx ends
                            // the stream on error, onComplete is not called after this.
                            if (listener != null) {
                                listener.onError("");
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    });
        } else {
            if (null != listener) {
                listener.onSuccess("");
            }
            return;
        }
    }

    @Override
    public boolean operationSync(String id, ArrayList<ListPatchParams> patchParams) {
        if (null != patchParams && patchParams.size() != 0) {
            // blockingFirst(null) yields null only when the request completes without emitting; a
            // request error is rethrown from this call rather than turned into false.
            final SuccessResult successResult = NetworkRequest.getMainInstance().updatePermissionGroup(UserUtil.getRCToken(), id, patchParams)
                    .blockingFirst(null);
            if (successResult != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
