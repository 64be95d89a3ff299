/*
 * Asks the model to link a user (phone, nickname, permission and time window) to a room on a gate
 * device. The outcome goes to the attached view. Success calls addLinkSuccess, while onFail and
 * onError both call addLinkFail with the message, and onComplete is ignored. Every callback is
 * skipped unless a view is attached and implements GateLinkRoomContract.View, so a late reply
 * after the screen detaches has no effect.
 */
package com.pelretra.dabai.devices.gate.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.gate.contract.GateLinkRoomContract;
import com.pelretra.dabai.devices.gate.model.GateLinkRoomModel;

public class GateLinkRoomPresenter extends BasePresenter implements GateLinkRoomContract.Presenter {
    private GateLinkRoomContract.Model model = new GateLinkRoomModel();

    @Override
    public void addLink(DeviceResult deviceResult, String roomid, String phone, String nickName, String permission, String timestart, String timeend) {
        // All seven values are passed to the model unchanged. Any checking of the time window or
        // permission string is left to the model.
        model.addLink(deviceResult, roomid, phone, nickName, permission, timestart, timeend, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView()) {
                    if (getView() instanceof GateLinkRoomContract.View) {
                        ((GateLinkRoomContract.View) getView()).addLinkSuccess();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    if (getView() instanceof GateLinkRoomContract.View) {
                        ((GateLinkRoomContract.View) getView()).addLinkFail(error);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            // This reports the same way as onFail.
            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof GateLinkRoomContract.View) {
                        ((GateLinkRoomContract.View) getView()).addLinkFail(error);
                    }
                }
            }
        });
    }
}
