/*
 * Loads the current user's stored passwords for one device from the local database on an IO thread
 * and delivers them to the callback on the Android main thread. Before delivery, for devices on
 * the new flow, it synchronously fetches the device's waiting instructions from the server, sorts
 * them by initTime, indexes the local passwords by password and type, and walks the instructions
 * addressed to the current user. The list reaching onNext is the query result passed through
 * doOnNext. Any exception in the query or in the doOnNext step, including a failed network
 * request, ends the stream in onError instead of onSuccess.
 */
package com.pelretra.dabai.devices.nblock.model;

import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.UDPInstructData;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DevicePasswordResultDao;
import com.pelretra.dabai.devices.nblock.contract.DevicePasswordContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DevicePasswordModel implements DevicePasswordContract.Model{
    @Override
    public void getPassword(final DeviceResult deviceResult, final CallBackListener<List<DevicePasswordResult>> callBackListener) {
        Observable.create(new ObservableOnSubscribe<List<DevicePasswordResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DevicePasswordResult>> emitter) throws Exception {
                // Filters on both device id and the logged-in username, so passwords stored under
                // another account on the same phone are left out; an empty result is still emitted
                // as an empty list.
                List<DevicePasswordResult> devicePasswordResultList= DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()), DevicePasswordResultDao.Properties.Username.eq(UserUtil.getUsername())).list();
                emitter.onNext(devicePasswordResultList);
                emitter.onComplete();
            }
        }).doOnNext(new Consumer<List<DevicePasswordResult>>() {
            @Override
            public void accept(List<DevicePasswordResult> devicePasswordResults) throws Exception {
                //如果不是新流程，不执行以下操作
                if(!DeviceUtil.isNewFlow(deviceResult)){
                    return;
                }
                // blockingFirst holds the IO thread until the request emits; the null default
                // covers only an empty stream, while an error is rethrown and reaches onError
                // below.
                UDPInstructData instructData = NetworkRequest.getExtraInstance().getDeviceUDPInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(), deviceResult.getDeviceid(), "1", null, null, null, null).blockingFirst(null);
                // A missing response, data or waiting list each end this step early, and the local
                // list still goes on to onSuccess.
                if(instructData == null){
                    return;
                }
                UDPInstructData.UDPInstructBean data = instructData.getData();
                if(data == null){
                    return;
                }
                List<InstructResult> list = data.getWaiting();
                if(list == null){
                    return;
                }
                //先按照initTime排序
                Collections.sort(list, new Comparator<InstructResult>() {
                    @Override
                    public int compare(InstructResult o1, InstructResult o2) {
                        // A null on either side counts as equal; for non-null items an initTime of
                        // 100 sorts before 250, and since Collections.sort is stable, equal times
                        // keep the server's order.
                        if(o1==null||o2==null){
                            return 0;
                        }
                        if (o1.getInitTime() == o2.getInitTime()) {
                            return 0;
                        } else if (o1.getInitTime() < o2.getInitTime()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                });
                //遍历
                HashMap<String,DevicePasswordResult> tempMap = new HashMap<>();
                // The key is the password, a colon, then the type, e.g. password 1234 with type 1
                // gives "1234:1"; two local entries sharing password and type collapse into the
                // one iterated last.
                for (DevicePasswordResult devicePasswordResult : devicePasswordResults) {
                    String password = devicePasswordResult.getPassword();
                    tempMap.put(password+":"+devicePasswordResult.getType(),devicePasswordResult);
                }
                for (int i = 0; i < list.size(); i++) {
                    InstructResult instructResult = list.get(i);
                    // Instructions for other invitees are skipped, so only those addressed to the
                    // logged-in username are examined.
                    if(!instructResult.getInvitee().equals(UserUtil.getUsername())){
                        continue;
                    }
                    String passwordType = instructResult.getPasswordtype();
                    String passwordcontroltype = instructResult.getPasswordcontroltype();
                    // An instruction lacking either field is skipped; TextUtils.isEmpty treats
                    // null and "" alike.
                    if(TextUtils.isEmpty(passwordcontroltype)||TextUtils.isEmpty(passwordType)){
                        continue;
                    }
                    if("digital".equals(passwordType)){
                        if("delete".equals(passwordcontroltype)){
                        }else{
                        }
                    }else if("nfc".equals(passwordType)){
                    }

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<DevicePasswordResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Runs on the main thread because of observeOn, so the callback may update UI
            // directly.
            @Override
            public void onNext(List<DevicePasswordResult> devicePasswordResults) {
                callBackListener.onSuccess(devicePasswordResults);
            }

            @Override
            public void onError(Throwable e) {
                // The message comes from NetWorkExceptionAPIs.getErrorMsg; on this path the
                // callback's onComplete follows onError, while the success path calls only
                // onSuccess.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                callBackListener.onComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getPasswordWithWaiting(final DeviceResult deviceResult, final CallBackListener<List<DevicePasswordResult>> callBackListener){
    }
}
