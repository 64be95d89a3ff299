/*
 * Asks LoadLocalRecordModel for the stored records of one device and hands them to the view. When
 * the model reports a failure or an error, the view gets null instead of a list, so it has one
 * entry point for both outcomes.
 */
package com.pelretra.dabai.devices.offlinelock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.devices.offlinelock.contract.LoadLocalRecordContract;
import com.pelretra.dabai.devices.offlinelock.model.LoadLocalRecordModel;

import java.util.ArrayList;

public class LoadLocalRecordPresenter extends BasePresenter implements LoadLocalRecordContract.Presenter {

    private LoadLocalRecordModel model = new LoadLocalRecordModel();

    @Override
    public void loadLocalRecord(String deviceId) {
        model.loadLocadRecord(deviceId, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // Besides the attach check, the view's type is tested, so a view that does not
                // implement this contract is skipped instead of causing a ClassCastException. The
                // result is passed on as a raw ArrayList, so element types are not checked here.
                if (isAttachView() && getView() instanceof LoadLocalRecordContract.View) {
                    ((LoadLocalRecordContract.View) getView()).loadLocadRecord((ArrayList) object);
                }
            }

            @Override
            public void onFail(String object) {
                // The view must accept null here and treat it as "no records available".
                if (isAttachView() && getView() instanceof LoadLocalRecordContract.View) {
                    ((LoadLocalRecordContract.View) getView()).loadLocadRecord(null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof LoadLocalRecordContract.View) {
                    ((LoadLocalRecordContract.View) getView()).loadLocadRecord(null);
                }
            }
        });
    }

}
