/*
 * Renames a device. UpdateLockNickName checks the DeviceResult, fills in a missing device type and
 * passes the device and new name to UpdateNickNameModel, whose result comes back as
 * showUpdate(message, success).
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.UpdateNickNameContract;
import com.pelretra.dabai.devices.devmodel.UpdateNickNameModel;
import com.pelretra.dabai.utils.DeviceUtil;

public class UpdateNickNamePresenter extends BasePresenter implements UpdateNickNameContract.Presenter {

    private UpdateNickNameContract.Model model = new UpdateNickNameModel();

    @Override
    public void UpdateLockNickName(DeviceResult lockResult, String nickName) {
        // A null device is rejected before any model call, with a fixed message and false. This
        // branch calls getView() directly, so it relies on a view being attached.
        if(null==lockResult){
            ((UpdateNickNameContract.View)getView()).showUpdate("未知设备",false);
            return;
        }
        // A missing type defaults to LOCK's name and is written back into the caller's
        // DeviceResult, so the model always receives a type.
        if (lockResult.getDevicetype() == null) {
            lockResult.setDevicetype(DeviceUtil.DeviceType.LOCK.getName());
        }
        model.updateNickName(lockResult, nickName, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // These callbacks cast getView() with no instanceof check and pass the model's
                // string as the message for every outcome.
                if (isAttachView()) {
                    ((UpdateNickNameContract.View) getView()).showUpdate(data, true);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    ((UpdateNickNameContract.View) getView()).showUpdate(fail, false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((UpdateNickNameContract.View) getView()).showUpdate(error, false);
                }
            }
        });
    }
}
