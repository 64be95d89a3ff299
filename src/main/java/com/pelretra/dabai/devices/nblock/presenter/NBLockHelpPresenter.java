/*
 * Fetches help entries from NBLockHelpModel and passes them to an attached
 * NBLockHelpContract.View. A success delivers the list to getHelpSuccess, and a failure passes its
 * message to gethelpFail. Each of these runs only when a view is attached and of the right type.
 * The model is created in the constructor and kept in a package-private field.
 */
package com.pelretra.dabai.devices.nblock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.NBLockHelpResult;
import com.pelretra.dabai.devices.nblock.contract.NBLockHelpContract;
import com.pelretra.dabai.devices.nblock.model.NBLockHelpModel;

import java.util.ArrayList;

public class NBLockHelpPresenter extends BasePresenter implements NBLockHelpContract.Presenter {
    NBLockHelpContract.Model model;

    public NBLockHelpPresenter() {
        model = new NBLockHelpModel();
    }

    @Override
    public void getHelp() {
        model.getHelp(new CallBackListener<ArrayList<NBLockHelpResult>>() {
            @Override
            public void onSuccess(ArrayList<NBLockHelpResult> nbLockHelpResultArrayList) {
                // The view may detach before the model answers, so the result is dropped instead
                // of being cast and passed to a closed screen.
                if (!isAttachView() || !(getView() instanceof NBLockHelpContract.View)) {
                    return;
                }
                NBLockHelpContract.View view = (NBLockHelpContract.View) getView();
                view.getHelpSuccess(nbLockHelpResultArrayList);
            }

            @Override
            public void onFail(String s) {
                if (!isAttachView() || !(getView() instanceof NBLockHelpContract.View)) {
                    return;
                }
                NBLockHelpContract.View view = (NBLockHelpContract.View) getView();
                view.gethelpFail(s);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {

            }
        });
    }
}
