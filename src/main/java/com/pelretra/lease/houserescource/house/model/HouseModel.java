/*
 * Implements the housing-resource model. Each method sends backend requests through the shared
 * NetworkRequest instance, using the user's token. It reports back through a CallBackListener with
 * onSuccess, onFail or onError, mostly followed by onComplete. The three list queries run on the
 * io scheduler. Before the results reach the main thread, each listing gets its area names from a
 * local city database, looked up by its four location codes. Deleting and copying chain several
 * requests so that a house and its permission group are handled together, and copying also carries
 * the device permissions over. The class holds no fields, so all per-call state lives in variables
 * captured by the callbacks.
 */
package com.pelretra.lease.houserescource.house.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ListPatchParams;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.log.LgUtil;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseModel implements HousingResourceContract.Model {

    @Override
    public void getHousingResourceList(final CallBackListener listener) {
        // Fetches every listing for the token. The doOnNext step sits before observeOn, so the
        // per-listing database lookups run off the main thread, and listeners only see listings
        // that are already enriched.
        NetworkRequest.getMainInstance().getHouseResourceList(UserUtil.getRCToken())
                .doOnNext(new Consumer<ArrayList<PropertyListing>>() {
                    @Override
                    public void accept(ArrayList<PropertyListing> propertyListings) throws Exception {
                        // Logs each listing as JSON, building a new Gson instance for every item.
                        for (int i = 0; i < propertyListings.size(); i++) {
                            LgUtil.d("HouseModel", "outJson-0-=" + new Gson().toJson(propertyListings.get(i)));
                        }
                        for (PropertyListing propertyListing : propertyListings) {
                            // Slots 0 to 3 hold the area records for location levels B, C, D and E
                            // in that order. Each is found by an exact match on the area code, and
                            // unique() yields null when no row matches.
                            AreaResult[] areaResults = new AreaResult[4];
                            String locationlevelB = propertyListing.getLocationlevelB();
                            areaResults[0] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelB)).unique();
                            String locationlevelC = propertyListing.getLocationlevelC();
                            areaResults[1] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelC)).unique();
                            String locationlevelD = propertyListing.getLocationlevelD();
                            areaResults[2] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelD)).unique();
                            String locationlevelE = propertyListing.getLocationlevelE();
                            areaResults[3] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelE)).unique();

                            // If any of the four codes is unresolved, the listing is skipped and
                            // keeps its street and full area name as received, rather than getting
                            // a partial path.
                            if (areaResults[0] == null || areaResults[1] == null || areaResults[2] == null || areaResults[3] == null) {
                                continue;
                            }
                            // The street name is the level-E name with the two literal substrings
                            // removed. The full name joins all four names with hyphens, so names
                            // A, B, C and D give "A-B-C-D".
                            propertyListing.setStreetName((areaResults[3].getName().replace("街道", "").replace("镇", "")));
                            propertyListing.setAllAreaName((String.format("%s-%s-%s-%s", areaResults[0].getName(), areaResults[1].getName(),
                                    areaResults[2].getName(), areaResults[3].getName())));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<PropertyListing>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<PropertyListing> result) {
                        // With a null listener the request and enrichment still run, but nothing
                        // is reported.
                        if (listener == null)
                            return;
                        // A null list is reported as onFail with an empty message; otherwise the
                        // whole enriched list goes to onSuccess. Either path ends with onComplete.
                        if (result == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        listener.onSuccess(result);
                        listener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null)
                            return;
                        // Passes the raw exception message, whereas the map-based search
                        // translates errors through NetWorkExceptionAPIs.
                        listener.onError(e.getMessage());
                        listener.onComplete();
                    }

                    // Left empty because onNext and onError already call the listener's
                    // onComplete, so it fires only once per request.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Searches listings by district code, name, sort field and order, an offset/range window and a
     * price range. The results are enriched exactly as in getHousingResourceList.
     */
    @Override
    public void searchHousingResourceList(String districtCode, String name, String sort, String order, int offset, int range, String minPrice, String maxPrice, final CallBackListener listener) {

        // Both an empty name and a null name end up as null before being passed to the request.
        if (TextUtils.isEmpty(name)) {
            name = null;
        }
        NetworkRequest.getMainInstance().getHouseResourceListByCode(UserUtil.getRCToken(), districtCode, name, sort, order, offset, range, minPrice, maxPrice)
                .doOnNext(new Consumer<ArrayList<PropertyListing>>() {
                    @Override
                    public void accept(ArrayList<PropertyListing> propertyListings) throws Exception {

                        for (int i = 0; i < propertyListings.size(); i++) {
                            LgUtil.d("HouseModel", "outJson-1-=" + new Gson().toJson(propertyListings.get(i)));
                        }

                        // Duplicates the area enrichment of the other two list methods; a change
                        // to the naming rules has to be made in all three places.
                        for (PropertyListing propertyListing : propertyListings) {
                            AreaResult[] areaResults = new AreaResult[4];
                            String locationlevelB = propertyListing.getLocationlevelB();
                            areaResults[0] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelB)).unique();
                            String locationlevelC = propertyListing.getLocationlevelC();
                            areaResults[1] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelC)).unique();
                            String locationlevelD = propertyListing.getLocationlevelD();
                            areaResults[2] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelD)).unique();
                            String locationlevelE = propertyListing.getLocationlevelE();
                            areaResults[3] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelE)).unique();

                            // Listings with any unknown location code are passed through
                            // unchanged.
                            if (areaResults[0] == null || areaResults[1] == null || areaResults[2] == null || areaResults[3] == null) {
                                continue;
                            }
                            // Builds the same street name and hyphen-joined four-level name as in
                            // getHousingResourceList.
                            propertyListing.setStreetName((areaResults[3].getName().replace("街道", "").replace("镇", "")));
                            propertyListing.setAllAreaName((String.format("%s-%s-%s-%s", areaResults[0].getName(), areaResults[1].getName(),
                                    areaResults[2].getName(), areaResults[3].getName())));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<PropertyListing>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<PropertyListing> result) {
                        if (listener == null)
                            return;
                        if (result == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        listener.onSuccess(result);
                        listener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null)
                            return;
                        // Reports the raw exception message, then onComplete.
                        listener.onError(e.getMessage());
                        listener.onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Searches with a caller-built parameter map, which is passed through unchanged. The results
     * are enriched like the other list methods.
     */
    @Override
    public void searchHousingResourceList(Map<String, Object> params, final CallBackListener listener) {

        NetworkRequest.getMainInstance().searchHouseResourceListByCode(UserUtil.getRCToken(), params)
                .doOnNext(new Consumer<ArrayList<PropertyListing>>() {
                    @Override
                    public void accept(ArrayList<PropertyListing> propertyListings) throws Exception {

                        for (int i = 0; i < propertyListings.size(); i++) {
                            LgUtil.d("HouseModel", "outJson--=" + new Gson().toJson(propertyListings.get(i)));
                        }

                        // Same four-level lookup; slot index i corresponds to location level B
                        // plus i.
                        for (PropertyListing propertyListing : propertyListings) {
                            AreaResult[] areaResults = new AreaResult[4];
                            String locationlevelB = propertyListing.getLocationlevelB();
                            areaResults[0] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelB)).unique();
                            String locationlevelC = propertyListing.getLocationlevelC();
                            areaResults[1] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelC)).unique();
                            String locationlevelD = propertyListing.getLocationlevelD();
                            areaResults[2] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelD)).unique();
                            String locationlevelE = propertyListing.getLocationlevelE();
                            areaResults[3] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().
                                    where(AreaResultDao.Properties.Code.eq(locationlevelE)).unique();

                            if (areaResults[0] == null || areaResults[1] == null || areaResults[2] == null || areaResults[3] == null) {
                                continue;
                            }
                            propertyListing.setStreetName((areaResults[3].getName().replace("街道", "").replace("镇", "")));
                            propertyListing.setAllAreaName((String.format("%s-%s-%s-%s", areaResults[0].getName(), areaResults[1].getName(),
                                    areaResults[2].getName(), areaResults[3].getName())));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<PropertyListing>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<PropertyListing> result) {
                        // Logs each enriched listing again after it has reached the main thread.
                        for (int i = 0; i < result.size(); i++) {
                            LgUtil.d("HouseModel", "outJson=" + new Gson().toJson(result.get(i)));
                        }
                        if (listener == null)
                            return;
                        if (result == null) {
                            listener.onFail("");
                            listener.onComplete();
                            return;
                        }
                        listener.onSuccess(result);
                        listener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null)
                            return;
                        // Unlike the other two list methods, errors are converted to a message by
                        // NetWorkExceptionAPIs.getErrorMsg.
                        listener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                        listener.onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Deletes in three dependent steps: fetch the house's permission groups, delete the first
     * group, and only after that returns a result delete the house itself by the captured id.
     */
    @Override
    public void deleteHousingResource(final String id, final CallBackListener listener) {
        NetworkRequest.getMainInstance().getHousePermissionGroup(UserUtil.getRCToken(), id)
                .flatMap(new Function<ArrayList<PermissionGroupResult>, ObservableSource<SuccessResult>>() {
                    @Override
                    public ObservableSource<SuccessResult> apply(ArrayList<PermissionGroupResult> permissionGroupResults) throws Exception {
                        // Only the first group is used; its _id is the group id sent to
                        // deletePermissionGroup.
                        if (permissionGroupResults != null && permissionGroupResults.size() > 0) {
                            PermissionGroupResult resource = permissionGroupResults.get(0);//获取groupId
                            return NetworkRequest.getMainInstance().deletePermissionGroup(UserUtil.getRCToken(), resource.get_id());
                        }
                        return null;
                    }
                }).flatMap(new Function<SuccessResult, ObservableSource<SuccessResult>>() {
            @Override
            public ObservableSource<SuccessResult> apply(SuccessResult result) throws Exception {
                // The house deletion is only requested once the group deletion has produced a
                // SuccessResult.
                if (result != null) {
                    return NetworkRequest.getMainInstance().deleteHouseResource(UserUtil.getRCToken(), id);
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<SuccessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessResult result) {
                        if (listener == null)
                            return;
                        // Success carries an empty string, not the SuccessResult.
                        if (result != null) {
                            listener.onSuccess("");
                            listener.onComplete();
                        } else {
                            listener.onFail("");
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null)
                            return;
                        // Translates the error through NetWorkExceptionAPIs before reporting it,
                        // then calls onComplete.
                        listener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                        listener.onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Fetches one listing by id with a Retrofit Call. The body is a list, and only its first
     * element is delivered.
     */
    @Override
    public void getHousingResource(String id, final CallBackListener listener) {
        NetworkRequest.getMainInstance().getHouseResource(UserUtil.getRCToken(), id).enqueue(new Callback<ArrayList<PropertyListing>>() {
            @Override
            public void onResponse(Call<ArrayList<PropertyListing>> call, Response<ArrayList<PropertyListing>> response) {
                if (listener == null)
                    return;
                // A non-2xx response is reported as onFail with an empty message, without reading
                // the body.
                if (!response.isSuccessful()) {
                    listener.onFail("");
                    listener.onComplete();
                    return;
                }
                ArrayList<PropertyListing> result = response.body();
                if (result == null) {
                    listener.onFail("");
                    listener.onComplete();
                    return;
                }
                // An empty list is reported through onFail, followed by onComplete.
                if (result.size() > 0) {
                    // Any entries after the first are ignored.
                    listener.onSuccess(result.get(0));
                    listener.onComplete();
                    return;
                }
                listener.onFail("");
                listener.onComplete();
            }

            @Override
            public void onFailure(Call<ArrayList<PropertyListing>> call, Throwable t) {
                if (listener == null)
                    return;
                // Transport failures pass the throwable's message to onError, then onComplete.
                listener.onError(t.getMessage());
                listener.onComplete();
            }
        });
    }

    /**
     * Posts a new listing. The server's returned listing goes to onSuccess, and onComplete arrives
     * separately through the Observer's onComplete.
     */
    @Override
    public void addHousingResource(PropertyListing result, final CallBackListener listener) {
        // Logs the outgoing listing as JSON before the request is sent.
        LgUtil.d("HouseModel", "outJson=" + new Gson().toJson(result));
        NetworkRequest.getMainInstance().addHouseResource(UserUtil.getRCToken(), result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PropertyListing>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PropertyListing propertylisting) {
                        // Does not call onComplete here; the Observer's own onComplete does that
                        // after the single emission.
                        listener.onSuccess(propertylisting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are reported through onFail with the localized message, not
                        // through onError as in the other methods.
                        listener.onFail(e.getLocalizedMessage());
                        listener.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }
                });

    }

    /**
     * Sends the whole listing to the server under its own _id, with null for the two middle
     * arguments. On success an empty string is reported rather than the returned listing.
     */
    @Override
    public void updateHousingResource(PropertyListing result, final CallBackListener callBackListener) {
        NetworkRequest.getMainInstance().updateHouseResource(UserUtil.getRCToken(), result.get_id(), null, null, result).enqueue(new Callback<PropertyListing>() {
            @Override
            public void onResponse(Call<PropertyListing> call, Response<PropertyListing> response) {
                if (callBackListener == null)
                    return;
                // Only the HTTP status decides between onSuccess and onFail; the response body is
                // not read.
                if (response.isSuccessful()) {
                    callBackListener.onSuccess("");
                    callBackListener.onComplete();
                } else {
                    callBackListener.onFail("");
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<PropertyListing> call, Throwable t) {
                // Transport failures reach onError with an empty message, then onComplete.
                callBackListener.onError("");
                callBackListener.onComplete();
            }
        });
    }

    /**
     * Copies a listing under a new name. It creates the new house, clones the old house's first
     * permission group onto it, copies each device's group permission, then patches the new
     * group's device list. The passed-in resource is changed in place, so the caller's object ends
     * up with the new name and with a null id and user list.
     */
    @Override
    public void copyHousingResource(final String name, final PropertyListing resource, final CallBackListener callBackListener) {
        // The old id, name and device map are captured before the mutations below, because later
        // chain steps need the originals: the id to find the old group, and the name and map for
        // the device permissions.
        final String id = resource.get_id();
        final String oldName = resource.getName();
        final HashMap<String, String> oldMap = resource.getDevicelist();
        // Clearing _id and the user list makes addHouseResource create a separate record instead
        // of reusing the source's identity.
        resource.setName(name);
        resource.setUserlist(null);
        resource.set_id(null);
        // Slot 0 holds the new house id, slot 2 the old group id and slot 1 the new group id. They
        // are filled in that order by successive chain steps, and each slot is read only by later
        // steps.
        final String[] getId = new String[3];
        LgUtil.d("HouseModel", "outJson==" + new Gson().toJson(resource));
        NetworkRequest.getMainInstance().addHouseResource(UserUtil.getRCToken(), resource).doOnNext(new Consumer<PropertyListing>() {
            @Override
            public void accept(PropertyListing propertylisting) throws Exception {
                // Records the server-assigned id of the new house for the group clone.
                getId[0] = propertylisting.get_id();
            }
        }).flatMap(new Function<PropertyListing, ObservableSource<ArrayList<PermissionGroupResult>>>() {
            @Override
            public ObservableSource<ArrayList<PermissionGroupResult>> apply(PropertyListing result) throws Exception {
                // Asks for the permission group of the original house, using the captured old id,
                // not the new one.
                return NetworkRequest.getMainInstance().getHousePermissionGroup(UserUtil.getRCToken(), id);

            }
        }).map(new Function<ArrayList<PermissionGroupResult>, PermissionGroupResult>() {
            @Override
            public PermissionGroupResult apply(ArrayList<PermissionGroupResult> permissionGroupResults) throws Exception {
                // The first group is cloned. It is pointed at the new house and its device and
                // user lists are cleared. Its id is stored in slot 2 before being nulled so the
                // add call creates a new group.
                PermissionGroupResult permissionGroupResult = permissionGroupResults.get(0);
                permissionGroupResult.setHouseid(getId[0]);
                permissionGroupResult.setDevicelist(null);
                permissionGroupResult.setUserlist(null);
                getId[2] = permissionGroupResult.get_id();
                permissionGroupResult.set_id(null);
                return permissionGroupResult;
            }
        }).flatMap(new Function<PermissionGroupResult, ObservableSource<PermissionGroupResult>>() {
            @Override
            public ObservableSource<PermissionGroupResult> apply(PermissionGroupResult permissionGroupResult) throws Exception {
                // Creates the cloned group; the response carries the new group's id.
                return NetworkRequest.getMainInstance().addPermissionGroup(UserUtil.getRCToken(), permissionGroupResult);
            }
        }).flatMap(new Function<PermissionGroupResult, ObservableSource<ArrayList<ListPatchParams>>>() {
            @Override
            public ObservableSource<ArrayList<ListPatchParams>> apply(PermissionGroupResult permissionGroupResult) throws Exception {
                getId[1] = permissionGroupResult.get_id();
                // Device permissions are copied from the old group name and id to the new name and
                // id, producing one patch operation per device.
                return copyDevicePermission(oldMap, oldName, name, getId[2], getId[1]);
            }
        }).flatMap(new Function<ArrayList<ListPatchParams>, ObservableSource<SuccessResult>>() {
            @Override
            public ObservableSource<SuccessResult> apply(ArrayList<ListPatchParams> listPatchParams) throws Exception {
                // Applies the patch operations to the new group, adding each copied device to its
                // device list.
                return NetworkRequest.getMainInstance().updatePermissionGroup(UserUtil.getRCToken(), getId[1], listPatchParams);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessResult result) {
                        // onSuccess fires per emitted result; onComplete is reported separately
                        // through the Observer's onComplete.
                        if (callBackListener == null)
                            return;
                        else callBackListener.onSuccess("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx delivers no onComplete after onError, so on failure the listener
                        // receives only onError with the localized message.
                        if (callBackListener == null)
                            return;
                        else callBackListener.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (callBackListener == null)
                            return;
                        else callBackListener.onComplete();
                    }
                });


    }

    /**
     * 复制设备权限
     *
     * @param deviceList 老设备集合
     * @param oldName    老名字
     * @param newName    新的名字
     * @param oldGId     老gid
     * @param newGId     新建的组Id
     */
    public Observable<ArrayList<ListPatchParams>> copyDevicePermission(final HashMap<String, String> deviceList, final String oldName, final String newName, final String oldGId, final String newGId) {
        // The work is deferred until subscription and runs on the subscribing thread, using
        // blocking execute() calls. In copyHousingResource this happens inside the io-scheduled
        // chain. Any exception thrown inside subscribe is routed by Observable.create to onError.
        Observable<ArrayList<ListPatchParams>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<ListPatchParams>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<ListPatchParams>> e) throws Exception {
                ArrayList<ListPatchParams> paramses = new ArrayList<ListPatchParams>();
                // Each device entry becomes one add operation on /devicelist whose value is a
                // single-entry map. For example, a map with keys k1 and k2 yields two operations,
                // in HashMap iteration order.
                for (String key : deviceList.keySet()) {
                    ListPatchParams params = new ListPatchParams();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(key, deviceList.get(key));
                    params.setOp("add");
                    params.setPath("/devicelist");
                    params.setValue(hashMap);
                    paramses.add(params);
                    // Looks up the device's permission under the old group name and id. The patch
                    // operation has already been added, so a failed lookup still leaves the device
                    // in the patch list and only skips the permission copy.
                    Response<ArrayList<DevicePermission>> devicePermissions = NetworkRequest.getMainInstance().getDeviceGroupPermission(UserUtil.getRCToken(), key, oldName, oldGId).execute();
                    if (!devicePermissions.isSuccessful())
                        continue;
                    ArrayList<DevicePermission> devicePermissionses = devicePermissions.body();
                    if (devicePermissionses != null && devicePermissionses.size() > 0) {
                        // The first permission is renamed to the new group, given the new group
                        // id, locked and stripped of its id. The list is then posted with a
                        // blocking call whose response is not checked.
                        DevicePermission devicePermission = devicePermissionses.get(0);
                        devicePermission.setGroupname(newName);
                        devicePermission.setGroupid(newGId);
                        devicePermission.setLocked(true);
                        devicePermission.setId(null);
                        NetworkRequest.getMainInstance().addPermissions(UserUtil.getRCToken(), devicePermissionses).execute();
                    }

                }
                // Emits the full patch list once after all devices are processed, then completes.
                // An empty device map emits an empty list.
                e.onNext(paramses);
                e.onComplete();
            }
        });
        return observable;
    }

}
