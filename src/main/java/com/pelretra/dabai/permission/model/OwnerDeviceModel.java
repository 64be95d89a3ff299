/*
 * Builds device lists for the permission screens from the local device table, attaching each
 * device's operations from DeviceUtil. Operation statuses are either left at their defaults or
 * read by reflection from a DevicePermission. For a permission group, getMultiDevicePermission
 * finds the group's devices locally, fetches each device's group permission from the server one
 * blocking request at a time on an io thread, and emits the enriched devices.
 * getMultiDeviceWithPermissions then collects them into one list and hands it to the listener on
 * the main thread, while the single-device methods run synchronously on the caller's thread.
 */
package com.pelretra.dabai.permission.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceOperate;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.permission.contract.OwnerDeviceContract;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.ReflectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public class OwnerDeviceModel implements OwnerDeviceContract.Model {

    @Override
    public List<DeviceResult> getMultiDeviceWithDefaultPermissions() {

        // Every stored device is returned, each marked checked with default operations, so an
        // empty table gives an empty list.
        List<DeviceResult> deviceList = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().list();

        for (DeviceResult deviceResult : deviceList) {
            deviceResult.setCheck(true);
            deviceResult.setOperates(DeviceUtil.getOperates(deviceResult));
        }
        return deviceList;
    }

    @Override
    public void getMultiDeviceWithPermissions(final PermissionGroupResult permissionGroupResult, final CallBackListener listener) {
        // A group counts as a house group whenever its house id is non-null, even if it is empty;
        // this only changes which of several returned permissions is used.
        boolean isHouse = false;
        if (permissionGroupResult.getHouseid() != null) {
            isHouse = true;
        }
        // toList gathers every emitted device into one list after the source completes, so a group
        // with no devices still reaches onSuccess with an empty list; the group itself must be
        // non-null.
        getMultiDevicePermission(permissionGroupResult, isHouse).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<DeviceResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<DeviceResult> devicelist) {
                if (listener == null) {
                    return;
                }
                listener.onSuccess(devicelist);
                listener.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (listener == null) {
                    return;
                }
                // Exceptions not caught per device inside the source, such as a failing database
                // query, end the whole lookup here with a mapped message.
                String msg = NetWorkExceptionAPIs.getErrorMsg(e);
                listener.onError(msg);
                listener.onComplete();
            }
        });
    }

    @Override
    public DeviceResult getSingleDeviceWithDefaultPermissions(DeviceResult deviceResult) {
        deviceResult.setOperates(DeviceUtil.getOperates(deviceResult));
        deviceResult.setCheck(true);
        return deviceResult;
    }

    @Override
    public DeviceResult getSingleDeviceWithPermissions(DevicePermission devicePermission) {

        // Returns null when the permission's device id has no local device, so callers must handle
        // a missing device.
        DeviceResult deviceResult = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(devicePermission.getDeviceid())).unique();
        if (deviceResult == null) {
            return null;
        }

        deviceResult.setCheck(true);
        ArrayList<DeviceOperate> operateList = DeviceUtil.getOperates(deviceResult);

        try {
            // 按操作名反射读取权限对象中的同名字段作为状态
            for (DeviceOperate deviceOperate : operateList) {
                Field field = ReflectUtil.getField(DevicePermission.class, deviceOperate.getOperate());
                if (field != null) {
                    field.setAccessible(true);
                    Object statusObj = field.get(devicePermission);
                    if (statusObj != null) {
                        // Matching fields must hold Boolean values for this cast; a null value
                        // leaves the default status from DeviceUtil in place.
                        deviceOperate.setStatus((Boolean) statusObj);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        deviceResult.setOperates(operateList);

        return deviceResult;
    }


    private Observable<DeviceResult> getMultiDevicePermission(final PermissionGroupResult permissionGroupResult, final boolean isHouse) {
        return Observable.create(new ObservableOnSubscribe<DeviceResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceResult> emitter) throws Exception {
                UserUtil.getUsername();
                HashMap<String, String> devicelist = permissionGroupResult.getDevicelist();
                // A null or empty device map completes at once, which produces an empty list
                // downstream.
                if (devicelist == null || devicelist.size() == 0) {
                    emitter.onComplete();
                    return;
                }
                Set<String> set = devicelist.keySet();
                // Only the map's keys, the device ids, are used; ids with no local device are
                // skipped, so the result can be shorter than the map.
                List<DeviceResult> deviceResults = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.in(set)).list();
                for (DeviceResult deviceResult : deviceResults) {
                    deviceResult.setCheck(true);
                    try {
                        // Runs synchronously on the subscribing io thread, one request per device
                        // in turn, identified by device id, group name and group id.
                        Response<ArrayList<DevicePermission>> response = NetworkRequest.getMainInstance().getDeviceGroupPermission(UserUtil.getRCToken(), deviceResult.getDeviceid(), permissionGroupResult.getGroupname(), permissionGroupResult.get_id()).execute();

                        if (response.isSuccessful()) {
                            ArrayList<DevicePermission> devicePermissionList = response.body();

                            if (devicePermissionList == null || devicePermissionList.size() <= 0) {
                                deviceResult.setOperates(DeviceUtil.getOperates(deviceResult));
                            } else {
                                // Example for a house group: given permissions with locked null,
                                // false and true, the third is used; if none is locked, or the
                                // group has no house id, the first is used.
                                DevicePermission devicePermission = devicePermissionList.get(0);
                                // 户家权限组优先使用第一个锁定的权限
                                if (isHouse) {
                                    for (DevicePermission devicePermission1 : devicePermissionList) {
                                        if (devicePermission1.getLocked() != null) {
                                            boolean locked = devicePermission1.getLocked();
                                            if (locked) {
                                                devicePermission = devicePermission1;
                                                break;
                                            }
                                        }
                                    }

                                }
                                ArrayList<DeviceOperate> operateList = DeviceUtil.getOperates(deviceResult);
                                for (DeviceOperate deviceOperate : operateList) {
                                    Field field = ReflectUtil.getField(DevicePermission.class, deviceOperate.getOperate());
                                    if (field != null) {
                                        field.setAccessible(true);
                                        Object statusObj = field.get(devicePermission);
                                        if (statusObj != null) {
                                            deviceOperate.setStatus((Boolean) statusObj);
                                        }
                                    }
                                }
                                deviceResult.setOperates(operateList);
                                // Stores the id of the permission that was actually read, so it
                                // matches the statuses set above.
                                deviceResult.setDevicePermissionId(devicePermission.getId());
                            }
                        } else {
                            deviceResult.setOperates(DeviceUtil.getOperates(deviceResult));
                        }
                    } catch (IOException e) {
                        // Empty bodies, unsuccessful responses, IO errors and reflection access
                        // errors all fall back to default operations, so one failing device does
                        // not stop the others.
                        e.printStackTrace();
                        deviceResult.setOperates(DeviceUtil.getOperates(deviceResult));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        deviceResult.setOperates(DeviceUtil.getOperates(deviceResult));
                    }
                    // Each local device is emitted once, whether its statuses came from the server
                    // or from defaults.
                    emitter.onNext(deviceResult);
                }
                emitter.onComplete();

            }
        });
    }
}
