/*
 * Declares the view, model and presenter roles of the invite flow. The presenter takes the same
 * arguments as the model except the CallBackListener. It reports each outcome to the view through
 * a success and a failure method.
 */
package com.pelretra.dabai.invite.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.DeviceResult;

public interface InviteContract {

    /**
     * The two invite operations share onSuccess and onFail, while the house-group update has its
     * own pair.
     */
    interface View {
        void onSuccess();

        void onFail(String message);

        void updateHouseGroupUserSuccess();

        void updateHouseGroupUserFail(String msg);
    }

    /**
     * Results come back through the CallBackListener rather than a return value.
     */
    interface Model {
        /**
         * 邀请设备用户
         */
        void inviteDeviceUser(String groupname, DeviceResult result, String inviter, String invitee, String timelimit, CallBackListener listener);

        /**
         * 邀请多组权限用户
         */
        void inviteMultiGroupUser(String groupId, String userId, String time, CallBackListener listener);


        void updateHouseGroupUser(String HouseId, String addUser, String deleteUser, PropertyListing params, CallBackListener listener);


    }

    /**
     * invitePermissionGroupUser corresponds to the model's inviteMultiGroupUser.
     */
    interface Presenter {
        /**
         * 邀请设备用户
         */
        void inviteDeviceUser(String groupname, DeviceResult result, String inviter, String invitee, String timelimit);

        /**
         * 邀请多组权限用户
         */
        void invitePermissionGroupUser(String groupId, String userId, String time);

        void updateHouseGroupUser(String HouseId, String addUser, String deleteUser, PropertyListing params);
    }

}
