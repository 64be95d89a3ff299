/*
 * Supplies device data from the server or from the local greenDAO device table. Network methods
 * fetch with the user's token through RxJava 2 and run side steps on an I/O thread, such as
 * caching into the database, sorting or filtering. They then deliver results to a CallBackListener
 * on the main thread. Local methods query the same table through greenDAO's async session or its
 * RxJava 1 queries. Several methods group devices into six fixed categories through
 * getStringArrayListLinkedHashMap, which fills any empty category with a virtual placeholder.
 * Network failures reach the listener as onError with a message, and local failures as onFail with
 * an empty string.
 */
package com.pelretra.dabai.devices.devmodel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.model.PermissionGroupModel;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.rx.RxQuery;

import rx.functions.Func1;

/**
 * Implements the model side of DeviceListContract; its only state is the permission model below,
 * and every listener callback from the asynchronous methods arrives on the Android main thread.
 */
public class DeviceListModel implements DeviceListContract.Model {

    /**
     * Used only after a single device is fetched, to refresh that device's permission list; it is
     * called with a null listener, so none of its outcome is reported through this class.
     */
    private PermissionGroupContract.Model permissionListModel = new PermissionGroupModel();

    @Override
    public void getDeviceList(final CallBackListener listener) {
        // Because subscribeOn applies to the whole chain above it, the request and all three
        // doOnNext steps run on the I/O scheduler, while observeOn moves only the listener
        // callbacks to the main thread. The steps act in order on one list object, so the list is
        // cached first, then sorted, then trimmed.
        NetworkRequest.getMainInstance().
                getDeviceList(UserUtil.getRCToken())
                .doOnNext(new io.reactivex.functions.Consumer<ArrayList<DeviceResult>>() {
                    @Override
                    public void accept(ArrayList<DeviceResult> deviceResults) throws Exception {
                        LgUtil.d("DeviceListModel", "获取设备列表：" + deviceResults.size());

                        // Runs before the sort and the hidden-device removal, so saveDevices is
                        // handed the list exactly as the server returned it, hidden devices
                        // included.
                        DeviceUtil.saveDevices(deviceResults);
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<ArrayList<DeviceResult>>() {
                    @Override
                    public void accept(ArrayList<DeviceResult> deviceResults) throws Exception {
                        // 按序号排序
                        Collections.sort(deviceResults, new Comparator<DeviceResult>() {
                            @Override
                            public int compare(DeviceResult lhs, DeviceResult rhs) {
                                // If either sequence is null the pair counts as equal; otherwise
                                // sequences sort ascending, e.g. 3, 1, 2 becomes 1, 2, 3.
                                // Collections.sort is stable, so pairs judged equal keep their
                                // server order.
                                if (rhs.getSequence() == null || lhs.getSequence() == null) {
                                    return 0;
                                } else {
                                    return lhs.getSequence().compareTo(rhs.getSequence());
                                }
                            }
                        });
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<ArrayList<DeviceResult>>() {
                    @Override
                    public void accept(ArrayList<DeviceResult> devices) throws Exception {
                        // 删除隐藏设备
                        ArrayList<DeviceResult> hiddenDevices = new ArrayList<>();
                        for (DeviceResult device : devices) {
                            if (!device.getIsShow()) {
                                hiddenDevices.add(device);
                            }
                        }
                        // Hidden devices are collected first and removed after the loop, because
                        // removing from the list inside the for-each would throw
                        // ConcurrentModificationException.
                        devices.removeAll(hiddenDevices);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<DeviceResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<DeviceResult> deviceResults) {
                        // A null listener is allowed: the fetch, caching and sorting still happen,
                        // and only the callbacks are skipped.
                        if (listener != null) {
                            listener.onSuccess(deviceResults);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Network and parsing failures, including exceptions thrown in any
                            // doOnNext step, end the chain here and are turned into a message by
                            // NetWorkExceptionAPIs before reaching the listener.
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


    @Override
    public void getLocalDeviceList(final CallBackListener listener) {
        // Reads shown devices from the local table without blocking the caller. The listener here
        // is called without a null check, so callers must pass one.
        AsyncSession asyncSession = DaoManager.getInstance().getDaoAsyncSession();
        // The completion listener is registered on the session before queryList is queued, so this
        // query's completion is delivered to it on the main thread.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // On success getResult holds the List<DeviceResult> produced by queryList; on
                // failure only an empty message is passed, and onComplete follows in both cases.
                if (operation.isCompletedSucessfully()) {
                    listener.onSuccess(operation.getResult());
                    listener.onComplete();
                } else {
                    listener.onFail("");
                    listener.onComplete();
                }
            }
        });

        // Filters on IsShow and orders by Sequence in SQL, which matches what getDeviceList does
        // in memory to server data.
        Query<DeviceResult> sequenceQuery = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder()
                .where(DeviceResultDao.Properties.IsShow.eq(true))
                .orderAsc(DeviceResultDao.Properties.Sequence)
                .build();
        asyncSession.queryList(sequenceQuery);
    }

    @Override
    public void getLocalDeviceListClassify(final CallBackListener listener) {
        // Same filter and order as getLocalDeviceList, but through greenDAO's RxJava 1 query, so
        // it uses rx.Observer and rx schedulers rather than the io.reactivex types used by the
        // network methods.
        RxQuery<DeviceResult> deviceResultRxQuery = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder()
                .where(DeviceResultDao.Properties.IsShow.eq(true))
                .orderAsc(DeviceResultDao.Properties.Sequence)
                .rx();
        // The grouping, including building the placeholder devices, runs in map on the I/O
        // scheduler, so the listener receives a finished map on the main thread.
        deviceResultRxQuery.list().map(new Func1<List<DeviceResult>, LinkedHashMap<String, ArrayList<DeviceResult>>>() {
            @Override
            public LinkedHashMap<String, ArrayList<DeviceResult>> call(List<DeviceResult> deviceResults) {
                LinkedHashMap<String, ArrayList<DeviceResult>> linkedHashMap = getStringArrayListLinkedHashMap(deviceResults);
                return linkedHashMap;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<LinkedHashMap<String, ArrayList<DeviceResult>>>() {
                    // Left empty because onNext already calls the listener's onComplete, so
                    // onComplete fires once per result.
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are reported through onFail with an empty message, followed by
                    // onComplete, as in the async local queries.
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFail("");
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onNext(LinkedHashMap<String, ArrayList<DeviceResult>> o) {
                        if (listener != null) {
                            // The result is the category map, not a list; with no shown devices it
                            // still holds six placeholder entries.
                            listener.onSuccess(o);
                            listener.onComplete();
                        }
                    }
                });
    }

    @Override
    public void getLocalDeviceListClassifyByName(String nickname, final CallBackListener listener) {

        // The nickname is wrapped as %nickname% for a SQL LIKE match on Mynickname. Unlike
        // getLocalDeviceListByNickName there is no empty check, so an empty nickname gives %%,
        // which matches every non-null nickname. Results are grouped exactly as in
        // getLocalDeviceListClassify.
        RxQuery<DeviceResult> deviceResultRxQuery = DaoManager.getInstance().getDaoSession().getDeviceResultDao()
                .queryBuilder()
                .where(DeviceResultDao.Properties.IsShow.eq(true)
                        , DeviceResultDao.Properties.Mynickname.like("%" + nickname + "%"))
                .orderAsc(DeviceResultDao.Properties.Sequence)
                .rx();
        deviceResultRxQuery.list().map(new Func1<List<DeviceResult>, LinkedHashMap<String, ArrayList<DeviceResult>>>() {
            @Override
            public LinkedHashMap<String, ArrayList<DeviceResult>> call(List<DeviceResult> deviceResults) {
                LinkedHashMap<String, ArrayList<DeviceResult>> linkedHashMap = getStringArrayListLinkedHashMap(deviceResults);
                return linkedHashMap;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<LinkedHashMap<String, ArrayList<DeviceResult>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are reported through onFail with an empty message, then onComplete.
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFail("");
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onNext(LinkedHashMap<String, ArrayList<DeviceResult>> o) {
                        if (listener != null) {
                            listener.onSuccess(o);
                            listener.onComplete();
                        }
                    }
                });
    }

    @Override
    public void getLocalDeviceListByNickName(String nickName, final CallBackListener listener) {

        // Delivers a flat list, not a category map, through the same async-session pattern as
        // getLocalDeviceList, and likewise calls the listener without a null check.
        AsyncSession asyncSession = DaoManager.getInstance().getDaoAsyncSession();
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    listener.onSuccess(operation.getResult());
                    listener.onComplete();
                } else {
                    listener.onFail("");
                    listener.onComplete();
                }
            }
        });
        Query<DeviceResult> sequenceQuery;

        // TextUtils.isEmpty covers both null and "", and either one drops the name filter, so this
        // returns the same rows as getLocalDeviceList.
        if (TextUtils.isEmpty(nickName)) {
            sequenceQuery = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder()
                    .where(DeviceResultDao.Properties.IsShow.eq(true))
                    .orderAsc(DeviceResultDao.Properties.Sequence)
                    .build();
        } else {
            // The name is placed inside %...% for a LIKE match, so a % or _ inside the name acts
            // as a LIKE wildcard rather than a literal character.
            sequenceQuery = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder()
                    .where(DeviceResultDao.Properties.IsShow.eq(true), DeviceResultDao.Properties.Mynickname.like("%" + nickName + "%"))
                    .orderAsc(DeviceResultDao.Properties.Sequence)
                    .build();
        }


        asyncSession.queryList(sequenceQuery);
    }

    @Override
    public void getDevice(DeviceResult deviceResult, final CallBackListener listener) {
        // Only the id and type of the passed DeviceResult are read; the device returned by the
        // server is a new object, and that object is what gets cached and delivered.
        NetworkRequest.getMainInstance()
                .getDeviceInfo(UserUtil.getRCToken(), deviceResult.getDeviceid(), deviceResult.getDevicetype())
                .map(new io.reactivex.functions.Function<ArrayList<DeviceResult>, DeviceResult>() {
                    @Override
                    public DeviceResult apply(ArrayList<DeviceResult> results) throws Exception {
                        // The server answers with a list and only its first element is used. An
                        // empty list makes get(0) throw IndexOutOfBoundsException, which RxJava
                        // routes to onError.
                        return results.get(0);
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<DeviceResult>() {
                    @Override
                    public void accept(DeviceResult deviceResult) throws Exception {
                        // The local row is updated before the permission refresh and before the
                        // listener sees the device, so a reader of the database from onSuccess
                        // finds the new data.
                        DeviceUtil.updateLocalDevice(deviceResult);
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<DeviceResult>() {
                    @Override
                    public void accept(DeviceResult deviceResult) throws Exception {
                        // Starts the permission refresh for this device with no listener, so its
                        // outcome does not affect this chain or the callbacks below.
                        permissionListModel.getDevicePermissionList(deviceResult, null);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceResult deviceResult) {
                        if (listener != null) {
                            // Serialises the whole device to JSON with Gson on each success, only
                            // for the debug log.
                            LgUtil.d("QrCodeAddDevicesActivity", "getDeviceInfo()--2:" + new Gson().toJson(deviceResult));
                            listener.onSuccess(deviceResult);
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

    @Override
    public void getDevice(String deviceId, String deviceType, final CallBackListener listener) {
        LgUtil.d("getDevice", "deviceId:" + deviceId + ":deviceType:" + deviceType);
        NetworkRequest.getMainInstance()
                .getDeviceInfo(UserUtil.getRCToken(), deviceId, deviceType)
                .map(new io.reactivex.functions.Function<ArrayList<DeviceResult>, DeviceResult>() {
                    @Override
                    public DeviceResult apply(ArrayList<DeviceResult> results) throws Exception {
                        // As in the other overload, an empty server list throws here and the
                        // listener gets onError instead of onSuccess.
                        return results.get(0);
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<DeviceResult>() {
                    @Override
                    public void accept(DeviceResult deviceResult) throws Exception {
                        DeviceUtil.updateLocalDevice(deviceResult);
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<DeviceResult>() {
                    @Override
                    public void accept(DeviceResult deviceResult) throws Exception {
                        permissionListModel.getDevicePermissionList(deviceResult, null);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceResult deviceResult) {
                        if (listener != null) {
                            LgUtil.d("QrCodeAddDevicesActivity", "getDeviceInfo()--3:" + new Gson().toJson(deviceResult));
                            listener.onSuccess(deviceResult);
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

    @Override
    public void getDeviceListClassify(final CallBackListener listener) {

        NetworkRequest.getMainInstance().
                getDeviceList(UserUtil.getRCToken())
                .doOnNext(new io.reactivex.functions.Consumer<ArrayList<DeviceResult>>() {
                    @Override
                    public void accept(ArrayList<DeviceResult> deviceResults) throws Exception {

                        // The full server list is cached before grouping, so the database is
                        // updated even though unmatched device types are dropped from the map.
                        DeviceUtil.saveDevices(deviceResults);
                    }
                })
                .map(new io.reactivex.functions.Function<ArrayList<DeviceResult>, LinkedHashMap<String, ArrayList<DeviceResult>>>() {
                    @Override
                    public LinkedHashMap<String, ArrayList<DeviceResult>> apply(ArrayList<DeviceResult> deviceResults) throws Exception {

                        return getStringArrayListLinkedHashMap(deviceResults);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkedHashMap<String, ArrayList<DeviceResult>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LinkedHashMap<String, ArrayList<DeviceResult>> deviceResults) {
                        if (listener != null) {
                            listener.onSuccess(deviceResults);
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

    @Override
    public void getOwnerDeviceListClassify(final HashMap<String, String> deviceIds, final CallBackListener listener) {

        NetworkRequest.getMainInstance().
                getDeviceList(UserUtil.getRCToken())
                .doOnNext(new io.reactivex.functions.Consumer<ArrayList<DeviceResult>>() {
                    @Override
                    public void accept(ArrayList<DeviceResult> deviceResults) throws Exception {
                        // Caching happens before the filter, so every device from the server is
                        // stored, not just the ones delivered.
                        DeviceUtil.saveDevices(deviceResults);
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<ArrayList<DeviceResult>>() {
                    @Override
                    public void accept(ArrayList<DeviceResult> deviceResults) throws Exception {
                        // Iterator.remove is used so entries can be dropped during the walk
                        // without a ConcurrentModificationException.
                        Iterator<DeviceResult> ite = deviceResults.iterator();
                        while (ite.hasNext()) {
                            DeviceResult data = ite.next();
                            // For example, with A an admin device whose id is a key in deviceIds,
                            // B an admin device not in it, and C a non-admin device, only B
                            // survives. A null deviceIds excludes no admin device.
                            if (!data.isSuperAdministrator()) {
                                ite.remove();
                            } else {
                                if (deviceIds != null && deviceIds.containsKey(data.getDeviceid())) {
                                    ite.remove();
                                }
                            }

                        }
                    }
                })
                .map(new io.reactivex.functions.Function<ArrayList<DeviceResult>, LinkedHashMap<String, ArrayList<DeviceResult>>>() {
                    @Override
                    public LinkedHashMap<String, ArrayList<DeviceResult>> apply(ArrayList<DeviceResult> deviceResults) throws Exception {

                        return getStringArrayListLinkedHashMap(deviceResults);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkedHashMap<String, ArrayList<DeviceResult>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LinkedHashMap<String, ArrayList<DeviceResult>> deviceResults) {
                        if (listener != null) {
                            listener.onSuccess(deviceResults);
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
     * Groups devices into six categories keyed by display label. The map's key order is the order
     * in which each category first gets a real device, followed by placeholders for any category
     * left empty. Every device type must be non-null because endsWith is called on it.
     */
    private LinkedHashMap<String, ArrayList<DeviceResult>> getStringArrayListLinkedHashMap(List<DeviceResult> deviceResults) {
        // Each flag records whether a real device landed in its category; the flags decide which
        // placeholders are added after the loop.
        boolean haveLock = false;
        boolean haveSmoke = false;
        boolean haveWater = false;
        boolean haveWindow = false;
        boolean haveInfrared = false;
        boolean haveGate = false;
        LinkedHashMap<String, ArrayList<DeviceResult>> deviceMap = new LinkedHashMap<>();
        for (DeviceResult deviceResult : deviceResults) {

            // Categories are chosen by the suffix of the device type, checked in the order lock,
            // gate, smoke, water, window or doorsensor, infrared. A type matching none of these,
            // such as one ending in camera, is left out of the map entirely.
            if (deviceResult.getDevicetype().endsWith("lock")) {
                haveLock = true;
                // The first device of a category creates its list and later ones append to it, so
                // devices inside a category keep their input order.
                if (deviceMap.get("智能门锁") == null) {

                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(deviceResult);
                    deviceMap.put("智能门锁", arrayList);
                } else {
                    ArrayList arrayList = deviceMap.get("智能门锁");
                    arrayList.add(deviceResult);
                }

            } else if (deviceResult.getDevicetype().endsWith("gate")) {
                haveGate = true;
                if (deviceMap.get("智能门禁") == null) {

                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(deviceResult);
                    deviceMap.put("智能门禁", arrayList);
                } else {
                    ArrayList arrayList = deviceMap.get("智能门禁");
                    arrayList.add(deviceResult);
                }

            } else if (deviceResult.getDevicetype().endsWith("smoke")) {
                haveSmoke = true;
                if (deviceMap.get("智能烟感") == null) {

                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(deviceResult);
                    deviceMap.put("智能烟感", arrayList);
                } else {
                    ArrayList arrayList = deviceMap.get("智能烟感");
                    arrayList.add(deviceResult);
                }

            } else if (deviceResult.getDevicetype().endsWith("water")) {
                haveWater = true;
                if (deviceMap.get("浸水探测器") == null) {

                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(deviceResult);
                    deviceMap.put("浸水探测器", arrayList);
                } else {
                    ArrayList arrayList = deviceMap.get("浸水探测器");
                    arrayList.add(deviceResult);
                }

            } else if (deviceResult.getDevicetype().endsWith("window") || deviceResult.getDevicetype().endsWith("doorsensor")) {
                // Window and doorsensor types share one category, so either suffix sets the same
                // flag and fills the same list.
                haveWindow = true;
                if (deviceMap.get("门窗探测器") == null) {

                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(deviceResult);
                    deviceMap.put("门窗探测器", arrayList);
                } else {
                    ArrayList arrayList = deviceMap.get("门窗探测器");
                    arrayList.add(deviceResult);
                }

            } else if (deviceResult.getDevicetype().endsWith("infrared")) {
                haveInfrared = true;
                if (deviceMap.get("红外探测器") == null) {

                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(deviceResult);
                    deviceMap.put("红外探测器", arrayList);
                } else {
                    ArrayList arrayList = deviceMap.get("红外探测器");
                    arrayList.add(deviceResult);
                }

            }

        }
        // Placeholders are added in the order lock, smoke, water, window, infrared, gate, after
        // all real groups. For example, input types ending smoke, lock, smoke give keys smoke (two
        // devices) and lock first, followed by water, window, infrared and gate, each holding one
        // virtual device.
        if (!haveLock) {
            DeviceResult deviceResult = new DeviceResult();
            // Placeholder ids are fixed strings from "1" to "6", one per category, and
            // setVirtual(true) marks them as not being real devices.
            deviceResult.setDeviceid("1");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.LOCK.getName());
            // The lock placeholder's nickname is the category label itself, while the other five
            // take theirs from DeviceUtil.getDeviceName.
            deviceResult.setNickname("智能门锁");
            deviceResult.setVirtual(true);
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(deviceResult);
            deviceMap.put("智能门锁", arrayList);
        }
        if (!haveSmoke) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("2");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.SMOKE.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.SMOKE));
            deviceResult.setVirtual(true);
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(deviceResult);
            deviceMap.put("智能烟感", arrayList);
        }
        if (!haveWater) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("3");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.WATER.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WATER));
            deviceResult.setVirtual(true);
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(deviceResult);
            deviceMap.put("浸水探测器", arrayList);
        }
        if (!haveWindow) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("4");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.WINDOW.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WINDOW));
            deviceResult.setVirtual(true);
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(deviceResult);
            deviceMap.put("门窗探测器", arrayList);
        }
        if (!haveInfrared) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("5");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.INFRARED.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.INFRARED));
            deviceResult.setVirtual(true);
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(deviceResult);
            deviceMap.put("红外探测器", arrayList);
        }
        if (!haveGate) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("6");
            // The gate placeholder uses the NBGATE type, so it is classified by that type's name
            // rather than by a plain gate suffix.
            deviceResult.setDevicetype(DeviceUtil.DeviceType.NBGATE.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.NBGATE));
            deviceResult.setVirtual(true);
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(deviceResult);
            deviceMap.put("智能门禁", arrayList);
        }
        // At this point all six keys are present and every list holds at least one device, real or
        // virtual.
        return deviceMap;
    }

    /**
     * 查询默认设备，查不到就返回排序最前的设备并设为默认，都没有返回null
     */
    @Override
    public DeviceResult onlyOneDevice() {
        // Runs synchronously on the caller's thread, since both queries use list or unique
        // directly instead of an async session.
        String deviceID = UserUtil.getDefaultDeviceId();
        if (!TextUtils.isEmpty(deviceID)) {
            // A stored id whose row no longer exists gives null here and falls through to the
            // fallback query.
            DeviceResult result = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(deviceID)).unique();
            if (result != null) {
                return result;
            }
        }
        // The fallback has no IsShow filter, so a hidden device can be picked; limit(1) returns at
        // most the device with the lowest sequence.
        List<DeviceResult> results = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().orderAsc(DeviceResultDao.Properties.Sequence).limit(1).list();
        if (results.size() == 0) {
            return null;
        } else {
            DeviceResult deviceResult = results.get(0);
            // Storing the chosen device as the default means a later call is answered by the id
            // lookup, as long as that row remains.
            UserUtil.saveDefaultDeviceId(deviceResult);
            return deviceResult;
        }
    }

    @Override
    public ArrayList<DeviceResult> getLocalDeviceFromProperty(String type, String model, Set<String> excepts) {
        // Replacing null with an empty set lets the branches below treat a null exclusion set and
        // an empty one the same way.
        if (excepts == null) {
            excepts = new TreeSet<>();
        }
        // Branches go from most to least specific: type, model and exclusions; then type and
        // model; then type alone. When model is null, exclusions are ignored even if given.
        if (type != null && model != null && !excepts.isEmpty()) {
            return (ArrayList<DeviceResult>)
                    DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().
                            where(DeviceResultDao.Properties.Devicetype.eq(type),
                                    DeviceResultDao.Properties.Devicemodel.eq(model),
                                    DeviceResultDao.Properties.Deviceid.notIn(excepts))
                            .list();
        } else if (type != null && model != null) {
            return (ArrayList<DeviceResult>)
                    DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().
                            where(DeviceResultDao.Properties.Devicetype.eq(type),
                                    DeviceResultDao.Properties.Devicemodel.eq(model))
                            .list();
        } else if (type != null) {
            return (ArrayList<DeviceResult>)
                    DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().
                            where(DeviceResultDao.Properties.Devicetype.eq(type))
                            .list();
        } else {
            // A null type returns an empty list without touching the database, whatever model and
            // exclusions are passed.
            return new ArrayList<>();
        }


    }
}
