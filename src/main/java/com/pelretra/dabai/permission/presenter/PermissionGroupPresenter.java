/*
 * Drives permission-group and device-permission requests for one view through
 * PermissionGroupModel. Each public method forwards its arguments to the model method of the same
 * name, along with an anonymous callback. Every callback reaches the view only while
 * isAttachView() is true. The state methods turn success into true and both onFail and onError
 * into false. The list methods pass the data on success and null, a code or a message on failure.
 * onComplete is empty everywhere, so completion never reaches the view.
 */
package com.pelretra.dabai.permission.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.model.PermissionGroupModel;

import java.util.ArrayList;
import java.util.List;

public class PermissionGroupPresenter extends BasePresenter<PermissionGroupContract.View> implements PermissionGroupContract.Presenter {
    /**
     * Created with the presenter and never replaced in this class, so every request from one
     * presenter goes through the same model instance.
     */
    private PermissionGroupContract.Model model = new PermissionGroupModel();

    @Override
    public void postDevicePermission(String id, DeviceResult deviceResult, Boolean isUsersDeviceHouse) {
        // isUsersDeviceHouse is passed through untouched. Because it is a boxed Boolean, a null
        // value reaches the model as null rather than false.
        model.postDevicePermission(id, deviceResult, isUsersDeviceHouse, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // The instanceof test also rejects a null view, since instanceof yields false for
                // null. The same guard repeats in the callbacks below, except in deleteMultiGroup
                // and getDevicePermissionList.
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postDevicePermissionState(true);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postDevicePermissionState(false);
                }
            }

            // Left empty, as in every callback of this class. Any work that must follow a request
            // has to go in the success and failure branches.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postDevicePermissionState(false);
                }
            }
        });
    }

    @Override
    public void postDeviceListPermission(String groupName, String groupId, List<DeviceResult> deviceResult, Boolean isUsersDeviceHouse) {
        // Shares postDevicePermissionState with the single-device post, so the view gets the same
        // true or false signal whether one device or a list was posted.
        model.postDeviceListPermission(groupName, groupId, deviceResult, isUsersDeviceHouse, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postDevicePermissionState(true);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postDevicePermissionState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postDevicePermissionState(false);
                }
            }
        });

    }

    @Override
    public void deleteDevicePermission(String id, DeviceResult deviceResult) {
        // Reports through deletePermissionState, which is separate from deleteMultiGroupState used
        // for deleting a whole group.
        model.deleteDevicePermission(id, deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().deletePermissionState(true);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().deletePermissionState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().deletePermissionState(false);
                }
            }
        });
    }

    @Override
    public void updateDevicePermission(DevicePermission devicePermission, DeviceResult deviceResult) {
        // Both the permission and the device go to the model, and only a boolean comes back to the
        // view through updateDevicePermissionState.
        model.updateDevicePermission(devicePermission, deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().updateDevicePermissionState(true);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().updateDevicePermissionState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().updateDevicePermissionState(false);
                }
            }
        });
    }

    @Override
    public void postMultiGroup(String groupname, String groupid, String houseId, List<DeviceResult> deviceResults) {
        // Besides the group name and id, the house id is passed on. The view learns only success
        // or failure, through postMultiGroupState.
        model.postMultiGroup(groupname, groupid, houseId, deviceResults, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postMultiGroupState(true);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postMultiGroupState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().postMultiGroupState(false);
                }
            }
        });
    }

    @Override
    public void updateMultiGroup(PermissionGroupResult groups, Boolean isIntelligent, List<DeviceResult> deviceResult) {
        // The arguments are reordered here: the model receives the device list before
        // isIntelligent, the reverse of this method's own parameter order.
        model.updateMultiGroup(groups, deviceResult, isIntelligent, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().updateMultiGroupState(true);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().updateMultiGroupState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().updateMultiGroupState(false);
                }
            }
        });
    }

    @Override
    public void getMultiGroupList() {
        model.getMultiGroupList(new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    // The raw callback delivers an Object that is cast to
                    // List<PermissionGroupResult>. Because generics are erased, the cast checks
                    // only that it is a List. A wrong element type would show up later, when the
                    // view reads an element.
                    getView().getMultiGroupListState(true, (List<PermissionGroupResult>) object);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    // On failure the list argument is null, so the view must test the boolean
                    // before using the list.
                    getView().getMultiGroupListState(false, null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    // Errors are handled like failures and also deliver null.
                    getView().getMultiGroupListState(false, null);
                }
            }
        });
    }

    @Override
    public void getMultiGroupListWithUser() {
        // Handled exactly like getMultiGroupList, including the shared getMultiGroupListState.
        // Only the model call that fetches the groups differs, so the view cannot tell which fetch
        // answered.
        model.getMultiGroupListWithUser(new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().getMultiGroupListState(true, (List<PermissionGroupResult>) object);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().getMultiGroupListState(false, null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().getMultiGroupListState(false, null);
                }
            }
        });
    }

    @Override
    public void deleteMultiGroup(String id) {
        model.deleteMultiGroup(id, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // Only isAttachView() is checked here, without the instanceof test used in the
                // other callbacks.
                if (isAttachView()) {
                    getView().deleteMultiGroupState(true);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView()) {
                    getView().deleteMultiGroupState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView()) {
                    getView().deleteMultiGroupState(false);
                }
            }
        });
    }

    @Override
    public void getDevicePermissionList(DeviceResult deviceResult, boolean simulated) {
        // The model request is always made. simulated only decides whether the outcome reaches the
        // view.
        model.getDevicePermissionList(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // When simulated is false, success, failure and error are all dropped, so the view
                // gets no callback at all. The cast is to ArrayList, so a List of another class
                // from the model would throw ClassCastException here.
                if (isAttachView() && simulated) {
                    getView().getPermissionListSuccess((ArrayList<DevicePermission>) object);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && simulated) {
                    // Failure codes and error messages go to the same getPermissionListFail, so
                    // the view's string may be either.
                    getView().getPermissionListFail(code);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && simulated) {
                    getView().getPermissionListFail(message);
                }
            }
        });
    }

    @Override
    public void getDevicePermissionListWithUser(DeviceResult deviceResult) {
        // Unlike getDevicePermissionList, there is no simulated flag, so any attached view always
        // receives the outcome. It uses the same ArrayList cast and the same success and fail
        // methods.
        model.getDevicePermissionListWithUser(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().getPermissionListSuccess((ArrayList<DevicePermission>) object);
                }
            }

            @Override
            public void onFail(String code) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().getPermissionListFail(code);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof PermissionGroupContract.View) {
                    getView().getPermissionListFail(message);
                }
            }
        });
    }
}
