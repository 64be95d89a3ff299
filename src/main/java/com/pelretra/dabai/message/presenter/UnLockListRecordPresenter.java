/*
 * Presenter that loads the remote unlock record list through an OpenDoorMessageModel and shows it
 * on an OpenDoorMessageContract.View. The typed CallBackListener hands the list over without a
 * cast. Each callback returns early when isAttachView() is false, so results that arrive after the
 * view detaches are dropped.
 */
package com.pelretra.dabai.message.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.RemoteUnLockRecordResult;
import com.pelretra.dabai.message.contract.OpenDoorMessageContract;
import com.pelretra.dabai.message.model.OpenDoorMessageModel;

import java.util.ArrayList;

public class UnLockListRecordPresenter extends BasePresenter implements OpenDoorMessageContract.Presenter {

    private OpenDoorMessageContract.Model model;

    public UnLockListRecordPresenter() {
        model = new OpenDoorMessageModel();
    }

    @Override
    public void getDataList() {
        model.getDataList(new CallBackListener<ArrayList<RemoteUnLockRecordResult>>() {
            @Override
            public void onSuccess(ArrayList<RemoteUnLockRecordResult> data) {
                if (!isAttachView()) {
                    return;
                }
                ((OpenDoorMessageContract.View) getView()).showSuccess(data);
            }

            // A failure shows a fixed message and discards the model's fail text, whereas onError
            // passes the model's error string to the view as it is.
            @Override
            public void onFail(String fail) {
                if (!isAttachView()) {
                    return;
                }
                ((OpenDoorMessageContract.View) getView()).showFail("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (!isAttachView()) {
                    return;
                }
                ((OpenDoorMessageContract.View) getView()).showFail(error);
            }
        });
    }
}
