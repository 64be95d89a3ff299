/*
 * Fetches a lock device's logs over the network, drops entries without a time, sorts them newest
 * first, splits them into open-door and other records, and fills in user nicknames for open-door
 * entries. The filtering, sorting and splitting run on an RxJava io thread. The result reaches the
 * CallBackListener on the Android main thread as a two-element list. A null device ends the call
 * with no callback at all.
 */
package com.pelretra.dabai.devices.lock.model;

import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.devices.lock.contract.LockRecordContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.personal.model.OtherPersonalModel;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.MatcherUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 请求信息页数据
 */
public class LockRecordModel implements LockRecordContract.Model {

    @Override
    public void getRecords(DeviceResult deviceResult, CallBackListener callBackListener) {
        // Without a device there is nothing to request, and the listener is never called, so
        // neither onSuccess, onFail nor onComplete arrives.
        if (deviceResult == null) {
            return;
        }
        // The request sends operate "checklogs" with the device's type and id, authenticated with
        // the RC token from UserUtil.
        OperateParams params = new OperateParams();
        params.setType(deviceResult.getDevicetype());
        params.setDeviceid(deviceResult.getDeviceid());
        params.setOperate("checklogs");
        NetworkRequest.getMainInstance().getDeviceRecord(UserUtil.getRCToken(), params)
                //按时间倒序排序
                .doOnNext(new Consumer<ArrayList<LockRecordResult>>() {
                    @Override
                    public void accept(ArrayList<LockRecordResult> lockRecordResults) throws Exception {
                        // A record without a time can be neither sorted nor shown (getLongTime
                        // parses it), so it is left out.
                        for (int i = lockRecordResults.size() - 1; i >= 0; i--) {
                            // Walking from the end keeps each removal from shifting indices not
                            // yet visited; a forward loop would skip the element after each
                            // removed one.
                            if (TextUtils.isEmpty(lockRecordResults.get(i).getTime())) {
                                lockRecordResults.remove(i);
                            }
                        }
                        // Sorts newest first.
                        Collections.sort(lockRecordResults, new Comparator<LockRecordResult>() {
                            @Override
                            public int compare(LockRecordResult lockRecordResult, LockRecordResult t1) {
                                // If either record's parsed time is null the pair counts as equal,
                                // and since Collections.sort is stable such records keep their
                                // relative order. Comparing t1 to the first argument reverses the
                                // order: a record at 11:00 sorts before one at 10:00.
                                if (lockRecordResult.getLongTime() != null && t1.getLongTime() != null) {
                                    return t1.getLongTime().compareTo(lockRecordResult.getLongTime());
                                }
                                return 0;
                            }
                        });
                    }
                })
                .map(new Function<ArrayList<LockRecordResult>, ArrayList<ArrayList<LockRecordResult>>>() {
                    @Override
                    public ArrayList<ArrayList<LockRecordResult>> apply(ArrayList<LockRecordResult> lockRecordResults) throws Exception {
                        // The result is positional: index 0 holds records of type "openlog" and
                        // index 1 every other type, each keeping the newest-first order from the
                        // previous step.
                        ArrayList<ArrayList<LockRecordResult>> newList = new ArrayList<>();
                        ArrayList<LockRecordResult> oRecords = new ArrayList<>();
                        ArrayList<LockRecordResult> wRecords = new ArrayList<>();

                        String username = UserUtil.getUsername();
                        String owner = deviceResult.getOwner();
                        OtherPersonalModel otherPersonalModel = null;
                        // Maps user id to nickname within this one call, so repeated ids reuse a
                        // name once it has been stored; nothing is kept between calls.
                        final HashMap<String, String> user = new HashMap<>();
                        for (final LockRecordResult lockRecordResult : lockRecordResults) {
                            if ("openlog".equals(lockRecordResult.getType())) {
                                oRecords.add(lockRecordResult);
                                String userId = lockRecordResult.getUserid();
                                // Only non-empty ids that pass the phone-number check get a
                                // lookup; any other id is given "未知", which is also cached under
                                // that id.
                                if (!TextUtils.isEmpty(userId) && MatcherUtil.matcherPhoneNumber(userId)) {
                                    String nickName = user.get(userId);
                                    if (nickName != null) {
                                        lockRecordResult.setUserNickname(nickName);
                                    } else {
                                        //自己或设备所有者不查询昵称
                                        if (username.equals(userId)) {
                                        } else if (userId.equals(owner)) {
                                        } else {
                                            // One OtherPersonalModel is created on first need and
                                            // reused for the rest of the loop.
                                            if (otherPersonalModel == null) {
                                                otherPersonalModel = new OtherPersonalModel();
                                            }
                                            // Both failure callbacks store "未知" in the record and
                                            // the cache, and onSuccess stores the remark from
                                            // UserTimeResult. Once a name is stored, later records
                                            // with that id take it from the cache instead of a new
                                            // lookup.
                                            otherPersonalModel.getUserInfoSync(userId, new CallBackListener<UserTimeResult>() {
                                                @Override
                                                public void onSuccess(UserTimeResult data) {
                                                    String nickName = data.getRemake();
                                                    lockRecordResult.setUserNickname(nickName);
                                                    user.put(userId, nickName);
                                                }

                                                @Override
                                                public void onFail(String fail) {
                                                    lockRecordResult.setUserNickname("未知");
                                                    user.put(userId, "未知");
                                                }

                                                @Override
                                                public void onComplete() {

                                                }

                                                @Override
                                                public void onError(String error) {
                                                    lockRecordResult.setUserNickname("未知");
                                                    user.put(userId, "未知");
                                                }
                                            });

                                        }

                                    }

                                } else {
                                    lockRecordResult.setUserNickname("未知");
                                    user.put(userId, "未知");
                                }

                            } else {
                                wRecords.add(lockRecordResult);
                            }
                        }
                        newList.add(oRecords);
                        newList.add(wRecords);
                        return newList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ArrayList<LockRecordResult>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ArrayList<ArrayList<LockRecordResult>> lists) {
                        // Every callback checks for a null listener, so the request may be made
                        // with none.
                        if (callBackListener == null) {
                            return;
                        }
                        callBackListener.onSuccess(lists);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }
                        // The Throwable is turned into a message string by NetWorkExceptionAPIs
                        // before it reaches onFail.
                        callBackListener.onFail(NetWorkExceptionAPIs.getErrorMsg(e));
                    }

                    @Override
                    public void onComplete() {
                        if (callBackListener == null) {
                            return;
                        }
                        callBackListener.onComplete();
                    }
                });

    }
}
