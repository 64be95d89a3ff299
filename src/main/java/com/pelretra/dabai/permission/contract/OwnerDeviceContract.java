/*
 * Declares the contract for building device lists whose operations carry permission states, either
 * defaults or values taken from a permission group or a single device permission. Presenter and
 * Model mirror each other, except that the Model's asynchronous multi-device call reports through
 * a CallBackListener while the Presenter reports to the View's success or fail methods.
 */
package com.pelretra.dabai.permission.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;

import java.util.List;

public interface OwnerDeviceContract {

    interface View {
        //设备和设备权限
        void getMultiDeviceWithPermissionsSuccess(List<DeviceResult> deviceList);

        void getMultiDeviceWithPermissionsFail(String msg);
    }

    interface Presenter {
        /**
         * 获取多个设备，设置默认权限，并返回
         */
        List<DeviceResult> getMultiDeviceWithDefaultPermissions();

        /**
         * 获取多个设备和设备权限，自动设置权限和授权值，并返回
         */
        void getMultiDeviceWithPermissions(PermissionGroupResult groupResult);

        /**
         * 获取单个设备，生成默认权限
         */
        DeviceResult getSingleDeviceWithDefaultPermissions(DeviceResult deviceResult);

        /**
         * 获取单个设备和设备权限，自动设置权限和授权值，并返回
         */
        DeviceResult getSingleDeviceWithPermissions(DevicePermission devicePermission);
    }

    /**
     * Three of the four Model methods return their result directly to the caller; only the
     * multi-device permission lookup delivers its result through a listener.
     */
    interface Model {
        /**
         * 获取多个设备
         */
        List<DeviceResult> getMultiDeviceWithDefaultPermissions();

        /**
         * 获取多个设备和设备权限，自动设置权限和授权值，并返回
         */
        void getMultiDeviceWithPermissions(PermissionGroupResult groupResult, CallBackListener<List<DeviceResult>> listener);

        /**
         * 获取单个设备
         */
        DeviceResult getSingleDeviceWithDefaultPermissions(DeviceResult deviceResult);

        /**
         * 获取单个设备和设备权限，自动设置权限和授权值，并返回
         */
        DeviceResult getSingleDeviceWithPermissions(DevicePermission devicePermission);
    }
}
