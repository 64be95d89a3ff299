/*
 * Fetches the lessee device list through the model and hands the outcome to the attached view. A
 * success passes the data, cast to ArrayList, to getLesseeDeviceSuccess. Both onFail and onError
 * report through getLesseeDeviceFail.
 */
package com.pelretra.lease.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.contract.LesseeDeviceContract;
import com.pelretra.lease.model.LesseeDeviceModel;

import java.util.ArrayList;

public class LesseeDevicePresenter extends BasePresenter implements LesseeDeviceContract.Presenter {

    private LesseeDeviceContract.Model model = new LesseeDeviceModel();

    @Override
    public void getLesseeDeviceList() {
        model.getLesseeDeviceList(new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Each callback checks that a view is attached and that it implements the contract
                // view before casting. A reply that arrives after detaching is therefore dropped.
                if (isAttachView() && getView() instanceof LesseeDeviceContract.View) {
                    ((LesseeDeviceContract.View)getView()).getLesseeDeviceSuccess((ArrayList)data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof LesseeDeviceContract.View) {
                    ((LesseeDeviceContract.View)getView()).getLesseeDeviceFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                // Errors go to the same failure method as onFail, so the view cannot tell the two
                // cases apart.
                if (isAttachView() && getView() instanceof LesseeDeviceContract.View) {
                    ((LesseeDeviceContract.View)getView()).getLesseeDeviceFail(error);
                }
            }
        });
    }
}
