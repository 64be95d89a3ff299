/*
 * Gives the owner-device screen device lists with permissions, taken from OwnerDeviceModel. Three
 * methods call the model synchronously and return its result to the caller unchanged.
 * getMultiDeviceWithPermissions instead answers through the view's success or fail method once the
 * model calls back. Nothing is cached here, so each call goes to the model.
 */
package com.pelretra.dabai.permission.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.permission.contract.OwnerDeviceContract;
import com.pelretra.dabai.permission.model.OwnerDeviceModel;

import java.util.List;

public class OwnerDevicePresenter extends BasePresenter<OwnerDeviceContract.View> implements OwnerDeviceContract.Presenter {

    /**
     * This field is package-private and created with each presenter, so every presenter instance
     * talks to its own model.
     */
    OwnerDeviceContract.Model model = new OwnerDeviceModel();

    @Override
    public List<DeviceResult> getMultiDeviceWithDefaultPermissions() {
        // The list comes straight from the model and involves no view callback, so it is usable
        // even when no view is attached.
        return model.getMultiDeviceWithDefaultPermissions();
    }

    @Override
    public void getMultiDeviceWithPermissions(PermissionGroupResult permissionGroupResult) {
        // The callback is typed with List<DeviceResult>, so onSuccess receives the list without a
        // cast and passes it unchanged to the view.
        model.getMultiDeviceWithPermissions(permissionGroupResult, new CallBackListener<List<DeviceResult>>() {
            @Override
            public void onSuccess(List<DeviceResult> object) {
                // Results are dropped unless a view is attached. The instanceof test also excludes
                // a null view.
                if (isAttachView() && getView() instanceof OwnerDeviceContract.View) {
                    getView().getMultiDeviceWithPermissionsSuccess(object);
                }
            }

            @Override
            public void onFail(String code) {
                // onFail passes the code and onError passes the message to the same fail method,
                // so that one parameter may hold either kind of string.
                if (isAttachView() && getView() instanceof OwnerDeviceContract.View) {
                    getView().getMultiDeviceWithPermissionsFail(code);
                }
            }

            // Completion is ignored, so the view hears only about success or failure.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof OwnerDeviceContract.View) {
                    getView().getMultiDeviceWithPermissionsFail(message);
                }
            }
        });
    }

    @Override
    public DeviceResult getSingleDeviceWithDefaultPermissions(DeviceResult deviceResult) {
        // Returns whatever the model builds for the given device, synchronously and without
        // touching the view.
        return model.getSingleDeviceWithDefaultPermissions(deviceResult);
    }

    @Override
    public DeviceResult getSingleDeviceWithPermissions(DevicePermission permission) {
        return model.getSingleDeviceWithPermissions(permission);
    }

}
