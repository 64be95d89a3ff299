/*
 * Connects the invite view to InviteModel. Each presenter method forwards its arguments to the
 * matching model call with an anonymous CallBackListener that maps the outcome onto view
 * callbacks. Every callback first checks that a view is still attached and implements
 * InviteContract.View, so results arriving after the view detaches are dropped. Failures and
 * errors go to the same view method, and onComplete is ignored.
 */
package com.pelretra.dabai.invite.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.invite.contract.InviteContract;
import com.pelretra.dabai.invite.model.InviteModel;

public class InvitePresenter extends BasePresenter implements InviteContract.Presenter {
    /**
     * Created with the presenter, so each presenter holds its own InviteModel.
     */
    private InviteContract.Model model = new InviteModel();

    /**
     * 邀请设备用户
     *
     * @param groupname
     * @param result
     * @param inviter
     * @param invitee
     * @param timelimit
     */
    @Override
    public void inviteDeviceUser(String groupname, DeviceResult result, String inviter, String invitee, String timelimit) {
        // The model sends an empty string to onFail and onError for this request, so the view's
        // onFail receives "" here.
        model.inviteDeviceUser(groupname, result, inviter, invitee, timelimit, new CallBackListener() {
            @Override
            public void onSuccess(Object result) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).onSuccess();
                }
            }

            @Override
            public void onFail(String s) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).onFail(s);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String e) {
                // Transport errors are reported the same way as server rejections, because the
                // view has no separate error callback.
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).onFail(e);
                }
            }
        });
    }

    /**
     * 邀请多组权限用户
     *
     * @param groupId
     * @param userId
     * @param time
     */
    @Override
    public void invitePermissionGroupUser(String groupId, String userId, String time) {
        // The listener is passed through InviteModel to OperateListModel, so which messages reach
        // onFail depends on that model.
        model.inviteMultiGroupUser(groupId, userId, time, new CallBackListener() {
            @Override
            public void onSuccess(Object result) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).onSuccess();
                }
            }

            @Override
            public void onFail(String s) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).onFail(s);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String e) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).onFail(e);
                }
            }
        });
    }

    @Override
    public void updateHouseGroupUser(String HouseId, String addUser, String deleteUser, PropertyListing params) {
        // This request reports to updateHouseGroupUserSuccess and updateHouseGroupUserFail instead
        // of the shared invite callbacks. Its failure text comes from the error body or the
        // throwable.
        model.updateHouseGroupUser(HouseId, addUser, deleteUser, params, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).updateHouseGroupUserSuccess();
                }
            }

            @Override
            public void onFail(String s) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).updateHouseGroupUserFail(s);
                }
            }

            // Left empty, so any view state that should end with the request has to be cleared in
            // the success or failure callbacks.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String e) {
                if (isAttachView() && getView() instanceof InviteContract.View) {
                    ((InviteContract.View) getView()).updateHouseGroupUserFail(e);
                }
            }
        });
    }
}
