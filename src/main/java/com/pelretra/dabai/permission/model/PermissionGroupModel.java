/*
 * Creates, reads, updates and deletes permission groups and the per-device permission records tied
 * to them, with requests sent through NetworkRequest and authenticated by the token from
 * UserUtil.getRCToken(). Async methods either run RxJava chains on the io scheduler and report on
 * the main thread, or enqueue Retrofit calls, and they report through the given CallBackListener.
 * The Sync variants call execute() or blockingFirst, return a boolean and block the calling
 * thread, so createListPatchParams runs them inside an Observable subscribed on the io scheduler.
 * Device operates are copied onto DevicePermission fields by reflection, with each operate name
 * used as a field name. A group's device list is changed with ListPatchParams entries on
 * /devicelist, sent either directly or through operateModel.
 */
package com.pelretra.dabai.permission.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ListPatchParams;
import com.pelretra.dabai.bean.result.DeviceOperate;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.DeviceUser;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.bean.result.UDPInstructData;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceUserDao;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.permission.contract.OperateListContract;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.personal.model.OtherPersonalModel;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.ReflectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state apart from operateModel, and every request reads the token afresh from UserUtil,
 * so a changed token applies from the next call on.
 */
public class PermissionGroupModel implements PermissionGroupContract.Model {

    /**
     * Referenced only in createListPatchParams, which calls operationSync to apply one device's
     * patch list on the current thread and uses its boolean result to decide whether to go on.
     */
    private OperateListContract.Model operateModel = new OperateListModel();

    /**
     * Creates the group first. doOnNext then enqueues the permission records for the checked
     * devices, and flatMap patches the new group's devicelist with one add entry per checked
     * device. The listener hears only about the patch: onSuccess("") for a response and
     * onError("") for any error in the chain, with the error detail dropped.
     */
    @Override
    public void postMultiGroup(String groupName, String icon, final String houseId, final List<DeviceResult> results, final CallBackListener listener) {
        final PermissionGroupResult params = new PermissionGroupResult();
        params.setGroupname(groupName);
        params.setIcon(icon);
        // When houseId is null or empty, houseid is left unset on the group, and the same test
        // below decides the locked flag of the permission records.
        if (!TextUtils.isEmpty(houseId)) {
            params.setHouseid(houseId);
        }

        // For the same emitted group, doOnNext runs before flatMap, so the permission POST is
        // enqueued before the patch request is made. Because postDeviceListPermission uses
        // enqueue, the two requests then proceed independently of each other.
        NetworkRequest.getMainInstance().addPermissionGroup(UserUtil.getRCToken(), params).doOnNext(new Consumer<PermissionGroupResult>() {
            @Override
            public void accept(PermissionGroupResult permissionGroupResult) throws Exception {
                boolean isHouse = false;
                if (!TextUtils.isEmpty(houseId)) {
                    isHouse = true;
                }
                // With a null listener, postDeviceListPermission reports nothing back, so the
                // outcome of the permission POST never reaches this method's listener.
                postDeviceListPermission(groupName, permissionGroupResult.get_id(), results, isHouse,null);
            }
        }).flatMap(new Function<PermissionGroupResult, ObservableSource<SuccessResult>>() {
            @Override
            public ObservableSource<SuccessResult> apply(PermissionGroupResult permissionGroupResult) throws Exception {
                // Each checked device becomes its own add entry whose value is a one-entry map
                // from device id to device type. For example, checked devices A (type t1) and B
                // (type t2) give two entries, {A:t1} and {B:t2}. A null results list gives an
                // empty patch list, and that list is still sent.
                ArrayList<ListPatchParams> patchParams = new ArrayList<>();
                if (results != null) {
                    for (DeviceResult result : results) {
                        if (!result.isCheck()) {
                            //未设权限即跳过
                            continue;
                        }
                        ListPatchParams patchParam = new ListPatchParams();
                        HashMap<String, String> value = new HashMap<>();
                        value.put(result.getDeviceid(), result.getDevicetype());
                        patchParam.setOp("add");
                        patchParam.setPath("/devicelist");
                        patchParam.setValue(value);
                        patchParams.add(patchParam);
                    }
                }
                return NetworkRequest.getMainInstance().updatePermissionGroup(UserUtil.getRCToken(), permissionGroupResult.get_id(), patchParams);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SuccessResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // A Retrofit Observable gives one response, so on success the listener gets
            // onSuccess("") followed by onComplete() from the Rx onComplete below.
            @Override
            public void onNext(SuccessResult body) {
                if (listener != null) {
                    listener.onSuccess("");
                }
            }

            // Rx ends with either onError or onComplete, never both, so on failure the listener
            // gets onError("") and no onComplete.
            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError("");
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Creates or updates one device's permission in a group, blocking the calling thread. It
     * builds a record from results, then asks the server for an existing record for this device
     * id, group name and group id. If one exists, its id is copied in and
     * updateDevicePermissionSync does the rest; otherwise the record is posted with
     * addPermissions. It returns true only when the final request gets a 2xx response.
     */
    @Override
    public boolean postDevicesPermissionSync(String groupName, DeviceResult results, Boolean isHouseResource,
                                             String groupId) {
        // At most one record is built here; the list is there because addPermissions takes a list.
        ArrayList<DevicePermission> devicePermissions = new ArrayList<>();
        if (results != null) {

            DevicePermission params = new DevicePermission();
            params.setGroupname(groupName);
            params.setDeviceid(results.getDeviceid());
            params.setDevicetype(results.getDevicetype());
            // locked carries the flag that callers pass as isHouseResource or isHouseSrc. Unlike
            // in postDevicePermission, nblockmode is not set here; on the update path
            // updateDevicePermissionSync sets it from the device's work mode.
            params.setLocked(isHouseResource);
            params.setGroupid(groupId);
            ArrayList<DeviceOperate> operates = results.getOperates();
            if (operates != null) {
                for (DeviceOperate operate : operates) {
                    // Each operate name must match a DevicePermission field name exactly. An
                    // unknown name makes the whole call return false before any request is sent.
                    // Field.set with a Boolean value suits only a boolean or Boolean field; for
                    // any other field type it throws IllegalArgumentException, which is not caught
                    // here.
                    Field field = ReflectUtil.getField(DevicePermission.class, operate.getOperate());
                    if (field == null) {
                        return false;
                    }
                    try {
                        field.setAccessible(true);
                        field.set(params, operate.isStatus());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            devicePermissions.add(params);
        }

        Response<ArrayList<DevicePermission>> getDevicePermissionExecute = null;
        if (devicePermissions.size() > 0) {
            // A lookup failure, whether an exception or a non-2xx response, leaves the response
            // null or unsuccessful, and the code falls through to the add path below.
            try {
                getDevicePermissionExecute =
                        NetworkRequest
                                .getMainInstance()
                                .getDeviceGroupPermission(UserUtil.getRCToken(), results.getDeviceid(), groupName, groupId)
                                .execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getDevicePermissionExecute != null && getDevicePermissionExecute.isSuccessful()) {
                ArrayList<DevicePermission> remoteDevicePermissions = getDevicePermissionExecute.body();
                if (remoteDevicePermissions != null && remoteDevicePermissions.size() > 0) {
                    // Only the first remote record is used, and its id becomes the target of the
                    // update.
                    DevicePermission permission = remoteDevicePermissions.get(0);
                    devicePermissions.get(0).setId(permission.getId());
                    // updateDevicePermissionSync also requires results.isCheck(), so for an
                    // unchecked device that already has a remote record this returns false.
                    return updateDevicePermissionSync(devicePermissions.get(0), results);
                }
            }
        }
        // When results is null, the list is empty, the lookup is skipped and an empty list is
        // still posted, so the result then depends only on the server's status code.
        try {
            retrofit2.Response<ResponseBody> execute = NetworkRequest.getMainInstance()
                    .addPermissions(UserUtil.getRCToken(), devicePermissions)
                    .execute();
            if (execute.isSuccessful()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up the permission group of a house and passes it to the listener on the main thread.
     */
    @Override
    public void getHouseMultiGroup(String houseid, final CallBackListener listener) {
        // Only the first group returned for the house is used, and any further groups in the list
        // are ignored.
        NetworkRequest.getMainInstance().getHousePermissionGroup(UserUtil.getRCToken(), houseid).map(new Function<ArrayList<PermissionGroupResult>, PermissionGroupResult>() {
            @Override
            public PermissionGroupResult apply(ArrayList<PermissionGroupResult> permissionGroupResults) throws Exception {
                if (permissionGroupResults.size() > 0) {
                    return permissionGroupResults.get(0);
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PermissionGroupResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PermissionGroupResult permissionGroupResults) {
                if (listener == null) {
                    return;
                }
                if (permissionGroupResults == null) {
                    listener.onFail("未找到权限");
                } else {
                    listener.onSuccess(permissionGroupResults);
                }
            }

            // Errors reach the listener as onFail with the throwable's localized message, while
            // the other getters here use onError with NetWorkExceptionAPIs.getErrorMsg.
            @Override
            public void onError(Throwable e) {
                if (listener == null) {
                    return;
                }
                listener.onFail(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                if (listener == null) {
                    return;
                }
                listener.onComplete();
            }
        });
    }

    /**
     * Copies the operate flags, work mode, device id and device type from results onto the
     * caller's devicePermission object, changing that object in place. It then sends the record
     * with updatePermission under its existing id. A 2xx response gives onSuccess(""), any other
     * response gives onFail with the parsed error body, and a transport failure gives onError;
     * each is followed by onComplete.
     */
    @Override
    public void updateDevicePermission(DevicePermission devicePermission, DeviceResult results, final CallBackListener listener) {
        // This log line runs before the fields below are overwritten, and the second log line runs
        // after, so together they show the record before and after the copy.
        LgUtil.d("HouseDevicePermissionActivity", "onViewClicked()=刚传入===" + new Gson().toJson(devicePermission));
        try {
            if (results == null) {
                listener.onFail("");
                listener.onComplete();
                return;
            }
            // An unchecked device counts as a failure, and no request is sent.
            if (!results.isCheck()) {
                listener.onFail("");
                listener.onComplete();
                return;
            }
            ArrayList<DeviceOperate> operates = results.getOperates();
            // This is the same reflective copy as in postDevicesPermissionSync: each operate name
            // picks a DevicePermission field, and the operate's status is stored in it.
            for (DeviceOperate operate : operates) {
                Field field = ReflectUtil.getField(DevicePermission.class, operate.getOperate());
                if (field == null) {
                    return;
                }
                field.setAccessible(true);
                field.set(devicePermission, operate.isStatus());

            }
            // nblockmode takes the device's work mode, and device id and type are overwritten from
            // results, so the record sent always describes the device passed in.
            devicePermission.setNblockmode(results.getWorkmode());
            devicePermission.setDeviceid(results.getDeviceid());
            devicePermission.setDevicetype(results.getDevicetype());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (listener == null) {
                return;
            }
            listener.onFail("");
            listener.onComplete();
            return;
        }
        // The id is taken from devicePermission as the caller gave it; this method never looks it
        // up on the server.
        String id = devicePermission.getId();
        LgUtil.d("HouseDevicePermissionActivity", "onViewClicked()=panme" + id + "===" + new Gson().toJson(devicePermission));
        NetworkRequest.getMainInstance().updatePermission(UserUtil.getRCToken(), id, devicePermission).enqueue(new Callback<DevicePermission>() {
            @Override
            public void onResponse(Call<DevicePermission> call, Response<DevicePermission> response) {
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onSuccess("");
                    listener.onComplete();
                } else {
                    // For a non-2xx response, the server's error body is turned into the message
                    // passed to onFail.
                    String errorMsg = NetWorkExceptionAPIs.getErrorBody(response.errorBody());
                    listener.onFail(errorMsg);
                    listener.onComplete();
                }

            }

            // This callback runs when no response arrived at all; the message is derived from the
            // throwable.
            @Override
            public void onFailure(Call<DevicePermission> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                String errorMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                listener.onError(errorMsg);
                listener.onComplete();
            }
        });
    }

    /**
     * Blocking counterpart of updateDevicePermission, with the same checks and the same reflective
     * copy. It returns false where the async method would call onFail, and returns true only on a
     * 2xx response. It is called from postDevicesPermissionSync and from createListPatchParams.
     */
    @Override
    public boolean updateDevicePermissionSync(DevicePermission devicePermission, DeviceResult results) {
        if (results == null) {
            return false;
        }
        try {
            // An unchecked device returns false before any field is touched, so devicePermission
            // stays as the caller built it.
            if (!results.isCheck()) {
                return false;
            }
            ArrayList<DeviceOperate> operates = results.getOperates();
            for (DeviceOperate operate : operates) {
                Field field = ReflectUtil.getField(DevicePermission.class, operate.getOperate());
                if (field == null) {
                    return false;
                }
                field.setAccessible(true);
                field.set(devicePermission, operate.isStatus());

            }
            devicePermission.setNblockmode(results.getWorkmode());
            devicePermission.setDeviceid(results.getDeviceid());
            devicePermission.setDevicetype(results.getDevicetype());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
        String id = devicePermission.getId();
        try {
            Response<DevicePermission> execute = NetworkRequest.getMainInstance()
                    .updatePermission(UserUtil.getRCToken(), id, devicePermission).execute();
            if (execute.isSuccessful()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches every group of the current user. The listener's onComplete is called here right
     * after onSuccess or onError, and the Rx onComplete below is left empty, so the listener gets
     * onComplete once per response.
     */
    @Override
    public void getMultiGroupList(final CallBackListener listener) {
        NetworkRequest.getMainInstance().getPermissionGroups(UserUtil.getRCToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<PermissionGroupResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<PermissionGroupResult> permissionGroupResults) {
                if (listener == null) {
                    return;
                }
                listener.onSuccess(permissionGroupResults);
                listener.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (listener == null) {
                    return;
                }
                listener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                listener.onComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Works like getMultiGroupList, but first, on the io thread and before delivery, looks up user
     * details for the ids in each group's userlist. Details returned through onSuccess are
     * appended to the list from getUserTimeResults(). Failures of getUserListInfoSync are ignored,
     * so a group can reach the listener without user details.
     */
    @Override
    public void getMultiGroupListWithUser(final CallBackListener listener) {
        NetworkRequest.getMainInstance().getPermissionGroups(UserUtil.getRCToken()).doOnNext(
                new Consumer<ArrayList<PermissionGroupResult>>() {
                    @Override
                    public void accept(ArrayList<PermissionGroupResult> permissionGroupResults) throws Exception {
                        // A single OtherPersonalModel is created the first time a group has a
                        // userlist, and then reused for the remaining groups.
                        OtherPersonalModel otherPersonalModel = null;
                        for (int i = 0; i < permissionGroupResults.size(); i++) {
                            PermissionGroupResult permissionGroupResult = permissionGroupResults.get(i);
                            HashMap<String, String> userMap = permissionGroupResult.getUserlist();
                            // Groups whose userlist is null are skipped, and their user lists stay
                            // as the server returned them.
                            if (userMap != null) {
                                ArrayList<UserTimeResult> users = permissionGroupResult.getUserTimeResults();
                                if (otherPersonalModel == null) {
                                    otherPersonalModel = new OtherPersonalModel();
                                }
                                otherPersonalModel.getUserListInfoSync(userMap, new CallBackListener<List<UserTimeResult>>() {
                                    @Override
                                    public void onSuccess(List<UserTimeResult> userTimeResults) {
                                        users.addAll(userTimeResults);
                                    }

                                    @Override
                                    public void onFail(String fail) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                            }
                        }
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<PermissionGroupResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<PermissionGroupResult> permissionGroupResults) {
                if (listener == null) {
                    return;
                }
                listener.onSuccess(permissionGroupResults);
                listener.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (listener == null) {
                    return;
                }
                listener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                listener.onComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs createListPatchParams on an io thread and passes its single Boolean result to the
     * listener's onSuccess, followed by onComplete. A false result means one step failed. The
     * steps that ran before it stay applied, because none are undone.
     */
    @Override
    public void updateMultiGroup(final PermissionGroupResult groupResult, final List<DeviceResult> results, final Boolean isHouseSrc, final CallBackListener listener) {
        createListPatchParams(groupResult, results, isHouseSrc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean status) {
                listener.onSuccess(status);
                listener.onComplete();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Brings a group in line with the wanted device list, one device at a time, blocking on each
     * request. A device without a permission id is skipped if the group already holds it;
     * otherwise its permission is created, then an add patch is applied. A device with a
     * permission id has its record updated, and gets an add patch only if the group lacks it.
     * Every group device missing from results then gets a remove patch. The first failure emits
     * false and stops; otherwise true is emitted.
     */
    private Observable<Boolean> createListPatchParams(final PermissionGroupResult groupResult, final List<DeviceResult> results, final Boolean isHouseSrc) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // groupDevices maps device id to device type as the server holds them. A null map
                // means the group has no device list yet, and it is treated as empty.
                HashMap<String, String> groupDevices = groupResult.getDevicelist();

                // tempMap records every device in results, including the ones skipped below, so
                // the removal pass keeps those devices in the group.
                HashMap<String, DeviceResult> tempMap = new HashMap<>();
                for (DeviceResult result : results) {
                    tempMap.put(result.getDeviceid(), result);
                    // A fresh patch list is made for each device, so each operationSync call sends
                    // only that device's change.
                    ArrayList<ListPatchParams> patchParams = new ArrayList<>();
                    // A device with no permission id that is already in the group is left as it
                    // is: no permission is posted and no patch is sent.
                    if (TextUtils.isEmpty(result.getDevicePermissionId())) {
                        if (groupDevices != null && groupDevices.containsKey(result.getDeviceid())) {
                            continue;
                        }
                        HashMap<String, String> deviceMap = new HashMap<>();
                        deviceMap.put(result.getDeviceid(), result.getDevicetype());
                        ListPatchParams params = new ListPatchParams();
                        params.setOp("add");
                        params.setPath("/devicelist");
                        params.setValue(deviceMap);
                        patchParams.add(params);
                        // The permission is written before the group patch. It is created, or
                        // updated if the server already holds one for this device and group. A
                        // failed permission write therefore stops the run before the device is
                        // added to the devicelist.
                        boolean postState = postDevicesPermissionSync(groupResult.getGroupname(), result,
                                isHouseSrc, groupResult.get_id());
                        if (postState) {
                            //修改成功
                            boolean operationSync = operateModel.operationSync(groupResult.get_id(), patchParams);
                            if (!operationSync) {
                                emitter.onNext(false);
                                emitter.onComplete();
                                return;
                            }
                        } else {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }

                    } else {
                        // For an existing permission, the add entry is built only when the group
                        // lacks the device. For example, with groupDevices {A:t1} and result A, no
                        // entry is built and operationSync gets an empty list.
                        if (groupDevices == null || !groupDevices.containsKey(result.getDeviceid())) {
                            HashMap<String, String> value = new HashMap<>();
                            value.put(result.getDeviceid(), result.getDevicetype());
                            ListPatchParams params = new ListPatchParams();
                            params.setOp("add");
                            params.setPath("/devicelist");
                            params.setValue(value);
                            patchParams.add(params);
                            // nblockmode is also set on the patch entry, carrying the device's
                            // work mode together with the add.
                            params.setNblockmode(result.getWorkmode());
                        }
                        // A new record is built rather than fetched. The lock flag, group id and
                        // group name come from the group, and the id is the device's permission
                        // id, so updateDevicePermissionSync targets that existing record and fills
                        // in the operates, mode, device id and device type.
                        DevicePermission devicePermission = new DevicePermission();
                        devicePermission.setLocked(isHouseSrc);
                        devicePermission.setGroupid(groupResult.get_id());
                        devicePermission.setGroupname(groupResult.getGroupname());
                        devicePermission.setId(result.getDevicePermissionId());
                        boolean updateState = updateDevicePermissionSync(devicePermission, result);
                        if (updateState) {
                            //修改成功
                            boolean operateState = operateModel.operationSync(groupResult.get_id(), patchParams);
                            if (!operateState) {
                                emitter.onNext(false);
                                emitter.onComplete();
                                return;
                            }
                        } else {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }

                    }
                }
                // Removal pass: each device id in the group that is absent from results gets its
                // own remove patch, whose value repeats the stored type. For example, group {A:t1,
                // B:t2} with results [A] sends a remove for {B:t2}.
                if (groupDevices != null) {
                    Set<String> groupDeviceIds = groupDevices.keySet();
                    for (String deviceId : groupDeviceIds) {
                        DeviceResult deviceResult = tempMap.get(deviceId);
                        if (deviceResult == null) {

                            ArrayList<ListPatchParams> patchParams = new ArrayList<>();
                            HashMap<String, String> value = new HashMap<>();
                            value.put(deviceId, groupDevices.get(deviceId));
                            ListPatchParams params = new ListPatchParams();
                            params.setOp("remove");
                            params.setPath("/devicelist");
                            params.setValue(value);
                            patchParams.add(params);
                            boolean operateState = operateModel.operationSync(groupResult.get_id(), patchParams);
                            if (!operateState) {
                                emitter.onNext(false);
                                emitter.onComplete();
                                return;
                            }
                        }
                    }

                }
                // Reached only when every per-device step and every removal has succeeded.
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Refreshes one device and its permissions, then adds user information to each permission
     * before delivery. On an io thread, the chain fetches the device info and saves it locally,
     * then fetches the device's permissions and saves them locally. Next it attaches details for
     * the users stored locally for each group. For devices that DeviceUtil.isNewFlow accepts, it
     * also merges the waiting and pending instructions into the user lists. The listener gets
     * onSuccess with the list and then onComplete, or onError.
     */
    @Override
    public void getDevicePermissionListWithUser(final DeviceResult deviceResult, final CallBackListener listener) {
        NetworkRequest
                .getMainInstance()
                .getDeviceInfo(UserUtil.getRCToken(), deviceResult.getDeviceid(), deviceResult.getDevicetype())
                .map(new Function<ArrayList<DeviceResult>, DeviceResult>() {
                    @Override
                    public DeviceResult apply(ArrayList<DeviceResult> results) throws Exception {
                        // Only the first device returned is used. An empty list throws inside map,
                        // which ends the chain in onError.
                        return results.get(0);
                    }
                }).doOnNext(new Consumer<DeviceResult>() { //更新设备列表
            @Override
            public void accept(DeviceResult result) throws Exception {
                LgUtil.d("QrCodeAddDevicesActivity", "getDeviceInfo()--4:" + new Gson().toJson(result));
                // The fetched device is stored before its permissions are requested, so the local
                // copy is updated even if a later step fails.
                DeviceUtil.updateLocalDevice(result);
            }
        }).flatMap(new Function<DeviceResult, ObservableSource<ArrayList<DevicePermission>>>() {
            @Override
            public ObservableSource<ArrayList<DevicePermission>> apply(DeviceResult deviceResult) throws Exception {
                // Inside this function, deviceResult is the freshly fetched device, which hides
                // the method parameter, so its id is the one used for the permission request.
                return NetworkRequest.getMainInstance().getDevicePermissions(UserUtil.getRCToken(), deviceResult.getDeviceid());
            }
        }).doOnNext(new Consumer<ArrayList<DevicePermission>>() {
            @Override
            public void accept(ArrayList<DevicePermission> devicePermissions) throws Exception {
                // Here deviceResult is the method parameter again, not the fetched device.
                DeviceUtil.updateLocalPermissions(devicePermissions, deviceResult);
            }
        }) //更新设备的权限
                .doOnNext(new Consumer<ArrayList<DevicePermission>>() {
                    @Override
                    public void accept(ArrayList<DevicePermission> devicePermissions) throws Exception {
                        // For each permission, the users come from the local DeviceUser table,
                        // filtered by this device id and the permission's group name, with a null
                        // name treated as an empty string. They are mapped userid to time, and the
                        // details that come back are appended to the permission's user list.
                        OtherPersonalModel otherPersonalModel = null;
                        for (int i = 0; i < devicePermissions.size(); i++) {
                            DevicePermission devicePermission = devicePermissions.get(i);
                            String groupName = devicePermission.getGroupname();
                            ArrayList<UserTimeResult> userTimeResults = devicePermission.getUserTimeResults();
                            if (userTimeResults == null) {
                                userTimeResults = new ArrayList<>();
                            }

                            if (groupName == null) {
                                groupName = "";
                            }
                            // The query must match both the device id and the group name. For a
                            // repeated user id, the last row's time is kept, because each put
                            // overwrites the earlier one in userMap.
                            List<DeviceUser> list = DaoManager.getInstance().getDaoSession().getDeviceUserDao().queryBuilder().where(DeviceUserDao.Properties.Deviceid.eq(deviceResult.getDeviceid())
                                    , DeviceUserDao.Properties.Groupname.eq(groupName)).list();

                            HashMap<String, String> userMap = new HashMap<>();
                            for (DeviceUser user : list) {
                                userMap.put(user.getUserid(), user.getTime());
                            }
                            if (otherPersonalModel == null) {
                                otherPersonalModel = new OtherPersonalModel();
                            }
                            final ArrayList<UserTimeResult> finalUserTimeResults = userTimeResults;
                            otherPersonalModel.getUserListInfoSync(userMap, new CallBackListener<List<UserTimeResult>>() {
                                @Override
                                public void onSuccess(List<UserTimeResult> userTimeResults) {
                                    //给数据加上用户的详细信息
                                    finalUserTimeResults.addAll(userTimeResults);
                                }

                                @Override
                                public void onFail(String fail) {

                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        }

                    }
                })

                //处理新的udp指令
                .doOnNext(new Consumer<ArrayList<DevicePermission>>() {
                    @Override
                    public void accept(ArrayList<DevicePermission> devicePermissions) throws Exception {
                        if (devicePermissions == null || devicePermissions.size() == 0) {
                            return;
                        }
                        // Maps each group name to the list returned by getUserTimeResults(); if a
                        // group name repeats, the last permission's list is kept.
                        HashMap<String, ArrayList<UserTimeResult>> hashMap = new HashMap<>();
                        for (DevicePermission devicePermission : devicePermissions) {
                            hashMap.put(devicePermission.getGroupname(), devicePermission.getUserTimeResults());
                        }

                        // Instructions are merged only for devices that DeviceUtil.isNewFlow
                        // accepts; the group map above is built in either case.
                        if (!DeviceUtil.isNewFlow(deviceResult)) {
                            return;
                        }
                        LgUtil.d("获取udp指令","：getDevicePermissionListWithUser（）");
                        // This call blocks the io thread. blockingFirst(null) yields null when the
                        // stream completes empty, which ends this step without error, while an
                        // error from the stream is rethrown and ends the chain in onError.
                        UDPInstructData udpInstructData = NetworkRequest.getExtraInstance().getDeviceUDPInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(), deviceResult.getDeviceid(), "1", null, null, null, null).blockingFirst(null);
                        if (udpInstructData == null) {
                            return;
                        }
                        UDPInstructData.UDPInstructBean data = udpInstructData.getData();
                        if (data == null) {
                            return;
                        }
                        // Any pending instruction is appended to the waiting list from the
                        // response, so both kinds are handled by one loop. A null waiting list
                        // skips this step entirely, even when a pending instruction exists.
                        InstructResult pending = data.getPending();
                        List<InstructResult> waiting = data.getWaiting();
                        if (waiting == null) {
                            return;
                        }
                        if (pending != null) {
                            waiting.add(pending);
                        }
                        // The list is sorted by ascending initTime, so when one user has several
                        // instructions, the latest one is applied last and its status and
                        // instruction remain. A null entry compares as equal to any other entry.
                        Collections.sort(waiting, new Comparator<InstructResult>() {
                            @Override
                            public int compare(InstructResult o1, InstructResult o2) {
                                if (o1 == null || o2 == null) {
                                    return 0;
                                }
                                if (o1.getInitTime() == o2.getInitTime()) {
                                    return 0;
                                }
                                return Long.compare(o1.getInitTime(), o2.getInitTime());
                            }
                        });
                        LgUtil.d("PermissionGroupModel:", "" + waiting.size());

                        for (InstructResult instructResult : waiting) {
                            if (instructResult.getMessage() != null) {
                                // Only messages that begin with this prefix are handled, and only
                                // when their pgroup names one of this device's groups whose user
                                // list is not null.
                                if (instructResult.getMessage().startsWith("8989")) {
                                    String pgroup = instructResult.getPgroup();
                                    if (pgroup == null) {
                                        continue;
                                    }
                                    if (!hashMap.containsKey(pgroup)) {
                                        continue;
                                    }
                                    ArrayList<UserTimeResult> userTimeResults = hashMap.get(pgroup);
                                    if (userTimeResults == null) {
                                        continue;
                                    }
                                    String invitee = instructResult.getInvitee();
                                    String timeLimit = instructResult.getTimelimit();
                                    // userMap is rebuilt from the list on every matching
                                    // instruction and keyed by phone number. An invitee whose
                                    // phone matches an existing user updates that user, otherwise
                                    // a new entry is added. A user added by an earlier instruction
                                    // is therefore found by a later one for the same group.
                                    HashMap<String, UserTimeResult> userMap = new HashMap<>();
                                    for (UserTimeResult userTimeResult : userTimeResults) {
                                        userMap.put(userTimeResult.getUserPhone(), userTimeResult);
                                    }
                                    if (userMap.containsKey(invitee)) {
                                        UserTimeResult userTimeResult = userMap.get(invitee);
                                        if (userTimeResult == null) {
                                            return;
                                        }
                                        // A controltype of add, delete or update sets status 1, 2
                                        // or 3 respectively. Any other value leaves the status as
                                        // it was but still attaches the instruction.
                                        boolean delete = "delete".equals(instructResult.getControltype());
                                        boolean update = "update".equals(instructResult.getControltype());
                                        boolean add = "add".equals(instructResult.getControltype());
                                        if (delete) {
                                            userTimeResult.setStatus(2);
                                        } else if (update) {
                                            userTimeResult.setStatus(3);
                                        } else if (add) {
                                            userTimeResult.setStatus(1);
                                        }
                                        // The instruction is tagged with list "waiting" in both
                                        // branches, including an instruction that came from
                                        // pending.
                                        instructResult.setList("waiting");
                                        userTimeResult.setInstructResult(instructResult);
                                    } else {
                                        String remake = null;
                                        String avatar = null;
                                        String gender = null;
                                        // Profile details are fetched, blocking, only when the
                                        // invitee is not the current user. A null result leaves
                                        // remarks, avatar and gender null.
                                        if (!invitee.equals(UserUtil.getUsername())) {
                                            UserResult userResult = NetworkRequest.getMainInstance().
                                                    getUserInfo(invitee, UserUtil.getRCToken())
                                                    .blockingFirst(null);
                                            if (userResult != null) {
                                                remake = (String) userResult.getRemarks();
                                                avatar = userResult.getAvatar();
                                                gender = userResult.getGender();
                                            }

                                        }
                                        UserTimeResult userTimeResult = new UserTimeResult();
                                        // The display name falls back to the invitee when there
                                        // are no remarks, and new entries always get status 1,
                                        // whatever the controltype.
                                        userTimeResult.setRemake(TextUtils.isEmpty(remake) ? invitee : remake);
                                        userTimeResult.setUserPhone(invitee);
                                        userTimeResult.setTime(timeLimit);
                                        userTimeResult.setAvatar(avatar);
                                        userTimeResult.setGender(gender);
                                        userTimeResult.setInstructResult(instructResult);
                                        userTimeResult.setStatus(1);
                                        instructResult.setList("waiting");
                                        userTimeResults.add(userTimeResult);
                                    }
                                }
                            }

                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<DevicePermission>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Rx calls onNext and then onComplete, so the listener gets onSuccess followed by
            // onComplete; on failure it gets onError only.
            @Override
            public void onNext(ArrayList<DevicePermission> permissions) {
                if (listener != null) {
                    listener.onSuccess(permissions);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Fetches a device's permissions and stores them locally on the io thread, because doOnNext
     * comes before observeOn. It then delivers them on the main thread without adding user details
     * or merging instructions.
     */
    @Override
    public void getDevicePermissionList(DeviceResult deviceResult, final CallBackListener listener) {
        NetworkRequest.getMainInstance().getDevicePermissions(UserUtil.getRCToken(), deviceResult.getDeviceid()).subscribeOn(Schedulers.io()).doOnNext(new Consumer<ArrayList<DevicePermission>>() {
            @Override
            public void accept(ArrayList<DevicePermission> permissons) throws Exception {
                DeviceUtil.updateLocalPermissions(permissons, deviceResult);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<DevicePermission>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<DevicePermission> permissons) {
                if (listener != null) {
                    listener.onSuccess(permissons);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Deletes a group by id. After each outcome reported to the listener, onComplete follows; Rx's
     * own onComplete is left empty, so it is not called twice.
     */
    @Override
    public void deleteMultiGroup(String id, final CallBackListener listener) {
        NetworkRequest.getMainInstance().deletePermissionGroup(UserUtil.getRCToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SuccessResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SuccessResult successResult) {
                if (listener == null) {
                    return;
                }
                if (successResult == null) {
                    listener.onFail("");
                    listener.onComplete();
                    return;
                }
                // Any result other than "success" reports failure.
                if ("success".equals(successResult.getResult())) {
                    // On success the listener receives the result string itself, which here is
                    // always "success".
                    listener.onSuccess(successResult.getResult());
                } else {
                    listener.onFail("");
                }
                listener.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (listener == null) {
                    return;
                }
                listener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                listener.onComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes a device's permission record by its permission id, sending device id, device type
     * and group name with the request. A 2xx response gives onSuccess(""), any other response
     * gives onFail(""), and no response gives onError(""); each is followed by onComplete.
     */
    @Override
    public void deleteDevicePermission(String groupName, DeviceResult deviceResult, final CallBackListener listener) {
        DevicePermission params = new DevicePermission();
        params.setDeviceid(deviceResult.getDeviceid());
        params.setDevicetype(deviceResult.getDevicetype());
        params.setGroupname(groupName);
        NetworkRequest.getMainInstance().deletePermission(UserUtil.getRCToken(), deviceResult.getDevicePermissionId(), params)
                .enqueue(new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        if (listener == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            listener.onSuccess("");
                            listener.onComplete();
                        } else {
                            listener.onFail("");
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        if (listener == null) {
                            return;
                        }
                        listener.onError("");
                        listener.onComplete();
                    }
                });
    }

    /**
     * Blocking delete that returns true only for a 2xx response. A null permission id returns
     * false without sending any request.
     */
    @Override
    public boolean deleteDevicePermissionSync(String groupName, DeviceResult results) {
        if (results.getDevicePermissionId() == null) {
            return false;
        }
        DevicePermission params = new DevicePermission();
        params.setDeviceid(results.getDeviceid());
        params.setDevicetype(results.getDevicetype());
        params.setGroupname(groupName);
        try {
            Response<SuccessResult> execute = NetworkRequest.getMainInstance().deletePermission(UserUtil.getRCToken(), results.getDevicePermissionId(), params).execute();
            if (execute.isSuccessful()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Builds one record per checked device, carrying the group name and id, the lock flag, the
     * work mode and the reflected operate flags, and posts all of them in a single addPermissions
     * call. An unknown operate name stops the method before any request, with onFail and
     * onComplete when a listener is given. A null list, or one with no checked device, still posts
     * an empty list.
     */
    @Override
    public void postDeviceListPermission(String groupName, String groupId, List<DeviceResult> results, Boolean isHouseResource, final CallBackListener listener) {
        ArrayList<DevicePermission> devicePermissions = new ArrayList<>();
        if (results != null) {
            for (DeviceResult result : results) {
                if (!result.isCheck()) {
                    //未设权限即跳过
                    continue;
                }
                DevicePermission params = new DevicePermission();
                params.setGroupname(groupName);
                params.setGroupid(groupId);
                params.setDeviceid(result.getDeviceid());
                params.setDevicetype(result.getDevicetype());
                params.setLocked(isHouseResource);
                params.setNblockmode(result.getWorkmode());
                ArrayList<DeviceOperate> operates = result.getOperates();
                if (operates != null) {
                    // Each operate name must be a DevicePermission field name; its status is
                    // written into that field on this device's record only.
                    for (DeviceOperate operate : operates) {
                        Field field = ReflectUtil.getField(DevicePermission.class, operate.getOperate());
                        if (field == null) {
                            if (listener != null) {
                                listener.onFail("");
                                listener.onComplete();
                            }
                            return;
                        }
                        try {
                            field.setAccessible(true);
                            field.set(params, operate.isStatus());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            return;
                        }

                    }
                }
                devicePermissions.add(params);

            }
        }

        // A 2xx response to the batch counts as success for every device in it, and there is no
        // per-device result.
        NetworkRequest.getMainInstance().addPermissions(UserUtil.getRCToken(), devicePermissions).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onSuccess("");
                    listener.onComplete();
                } else {
                    listener.onFail("");
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onError("");
                listener.onComplete();
            }
        });
    }

    /**
     * Single-device version of postDeviceListPermission. It does not check isCheck() and sets no
     * group id, so the record carries only the group name. A null result still posts an empty
     * list.
     */
    @Override
    public void postDevicePermission(String groupName, DeviceResult result, Boolean isHouseResource, final CallBackListener listener) {
        ArrayList<DevicePermission> devicePermissions = new ArrayList<>();
        if (result != null) {

            DevicePermission params = new DevicePermission();
            params.setGroupname(groupName);
            params.setDeviceid(result.getDeviceid());
            params.setDevicetype(result.getDevicetype());
            params.setLocked(isHouseResource);
            params.setNblockmode(result.getWorkmode());
            ArrayList<DeviceOperate> operates = result.getOperates();
            if (operates != null) {
                for (DeviceOperate operate : operates) {
                    // Same reflective copy as above: an unknown operate name reports onFail and
                    // onComplete and sends nothing.
                    Field field = ReflectUtil.getField(DevicePermission.class, operate.getOperate());
                    if (field == null) {
                        if (listener != null) {
                            listener.onFail("");
                            listener.onComplete();
                        }
                        return;
                    }
                    try {
                        field.setAccessible(true);
                        field.set(params, operate.isStatus());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return;
                    }

                }
            }
            devicePermissions.add(params);
        }

        // The outcome is reported as in postDeviceListPermission: onSuccess("") for a 2xx
        // response, onFail("") for any other response and onError("") when no response arrived,
        // each followed by onComplete.
        NetworkRequest.getMainInstance().addPermissions(UserUtil.getRCToken(), devicePermissions).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onSuccess("");
                    listener.onComplete();
                } else {
                    listener.onFail("");
                    listener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onError("");
                listener.onComplete();
            }
        });
    }
}
