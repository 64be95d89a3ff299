/*
 * Declares the contract for reading, granting, updating and deleting device permissions, both for
 * single devices and for multi-device permission groups. The Presenter starts each action and
 * reports to the View, which mostly receives one boolean state per action plus the loaded lists.
 * The Model does the work, mostly through a CallBackListener, and also has blocking variants that
 * return a boolean for granting, updating and deleting a single device permission. Several
 * Presenter and Model signatures differ, so a Presenter must map its arguments before calling the
 * Model.
 */
package com.pelretra.dabai.permission.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;

import java.util.ArrayList;
import java.util.List;

public interface PermissionGroupContract {

    /**
     * The permission list is the only action with separate success and fail methods; every other
     * action reports through a single boolean state, and the group-list callback also carries the
     * loaded groups.
     */
    interface View {

        //设备权限列表
        void getPermissionListFail(String errorMsg);

        void getPermissionListSuccess(ArrayList<DevicePermission> permissions);

        //授权状态
        void postDevicePermissionState(boolean state);

        //更新权限状态
        void updateDevicePermissionState(boolean state);

        //删除设备权限状态
        void deletePermissionState(boolean state);


        //多设备权限组列表
        void getMultiGroupListState(boolean state, List<PermissionGroupResult> resultList);

        //创建多设备权限组
        void postMultiGroupState(boolean state);

        //更新多设备权限组
        void updateMultiGroupState(boolean state);

        //删除多设备权限组
        void deleteMultiGroupState(boolean state);
    }

    /**
     * Only the permission-list call takes a showLoading flag, and deletion is keyed by username
     * here, whereas the matching Model calls take a CallBackListener and delete by permission id.
     */
    interface Presenter {
        /**
         * 获取某个设备，或某个户家，或某房产，所有设备权限
         */
        void getDevicePermissionList(DeviceResult deviceResult, boolean showLoading);

        /**
         * 获取某个设备，或某个户家，或某房产，所有设备权限
         */
        void getDevicePermissionListWithUser(DeviceResult deviceResult);

        /**
         * 授权
         */
        void postDevicePermission(String usernameList, DeviceResult deviceResult, Boolean locked);

        /**
         * 批量授权
         */
        void postDeviceListPermission(String groupId, String groupName, List<DeviceResult> deviceList, Boolean locked);

        /**
         * 更新设备权限，指设备的有没有权限，比如延迟开锁
         */
        void updateDevicePermission(DevicePermission devicePermission, DeviceResult deviceResult);

        /**
         * 删除某个设备的权限
         */
        void deleteDevicePermission(String username, DeviceResult device);


        /**
         * 获取多个用户共享的多设备权限
         */
        void getMultiGroupList();

        /**
         * 获取多个用户组的多设备权限
         */
        void getMultiGroupListWithUser();

        /**
         * 创建多设备权限组
         *
         * @param groupName    权限组名称
         * @param usernameList 用户ID列表
         * @param deviceList   设备列表
         */
        void postMultiGroup(String groupName, String usernameList, String houseId, List<DeviceResult> deviceList);

        /**
         * 更新权限组权限
         */
        void updateMultiGroup(PermissionGroupResult groupResult, Boolean locked, List<DeviceResult> deviceList);


        //删除的多设备权限组的id，即数据库ID，也是服务器ID
        void deleteMultiGroup(String id);
    }

    /**
     * Presenter.postMultiGroup takes a username list and a houseId, while this version takes a
     * houseId and a description and no usernames. Model.updateMultiGroup also puts locked after
     * the device list, so arguments must be mapped by name, not by position.
     */
    interface Model {
        /**
         * 获取某个设备，或某个户家，或某房产，所有设备权限
         */
        void getDevicePermissionList(DeviceResult deviceResult, CallBackListener listener);

        /**
         * 获取某个设备，或某个户家，或某房产，所有设备权限
         */
        void getDevicePermissionListWithUser(DeviceResult deviceResult, CallBackListener listener);

        /**
         * 给房产添加授权
         */
        void postDevicePermission(String usernameList, DeviceResult deviceResult, Boolean locked, CallBackListener listener);

        /**
         * 批量给设备添加授权
         */
        void postDeviceListPermission(String groupId, String groupName, List<DeviceResult> deviceList, Boolean locked, CallBackListener listener);

        /**
         * 给房产添加授权,同步
         */
        boolean postDevicesPermissionSync(String usernameList, DeviceResult deviceResult, Boolean locked, String userID);

        /**
         * 更新房产的设备权限，指设备的有没有权限，比如延迟开锁
         */
        void updateDevicePermission(DevicePermission devicePermission, DeviceResult deviceResult, CallBackListener listener);

        /**
         * 更新房产的设备权限，指设备的有没有权限，比如延迟开锁
         *
         * @return true 修改成功 , false修改失败
         */
        boolean updateDevicePermissionSync(final DevicePermission devicePermission, final DeviceResult deviceResult);

        /**
         * Blocking counterpart of deleteDevicePermission, keyed by the permission id, that returns
         * the outcome as a boolean instead of calling a listener.
         */
        boolean deleteDevicePermissionSync(String permissionId, DeviceResult device);

        /**
         * 删除房产下的某个设备的权限，根据权限id
         *
         * @param permissionId 权限id
         */
        void deleteDevicePermission(String permissionId, DeviceResult device, CallBackListener listener);


        /**
         * 获取多个用户共享的多设备权限
         */
        void getMultiGroupList(CallBackListener listener);

        /**
         * 获取多个用户组的多设备权限
         */
        void getMultiGroupListWithUser(CallBackListener listener);

        /**
         * 创建多设备权限组
         *
         * @param groupName  权限组名称
         * @param houseId    权限绑定的户家
         * @param deviceList 设备列表
         */
        void postMultiGroup(String groupName, String houseId, String description, List<DeviceResult> deviceList, CallBackListener listener);

        /**
         * 更新多设备权限组的权限
         */
        void updateMultiGroup(PermissionGroupResult groupResult, List<DeviceResult> deviceList,Boolean locked, CallBackListener listener);

        //删除的多设备权限组的id，即数据库ID，也是服务器ID
        void deleteMultiGroup(String id, CallBackListener listener);

        /***
         * 获取某家户已经分享的多设备组群
         */
        void getHouseMultiGroup(String houseId, CallBackListener listener);

    }
}
