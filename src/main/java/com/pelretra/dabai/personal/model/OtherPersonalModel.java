/*
 * Fetches profiles of other users by phone number and turns each UserResult into a UserTimeResult
 * holding gender, avatar, display name, phone number and a time string. The list methods take a
 * map from phone number to time and request one profile per key. They pair each reply with its
 * time by looking up the returned phone number, then deliver the whole list to onSuccess.
 * getUserListInfo and getUserInfo run on the io scheduler and report on the Android main thread;
 * getUserListInfoSync applies no schedulers, and getUserInfoSync blocks on a Retrofit Call.
 * Gender, avatar and display name are copied only when the profile has non-null remarks.
 */
package com.pelretra.dabai.personal.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.personal.contract.OtherPersonalContract;
import com.pelretra.dabai.utils.UserUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description: 他人详情
 */
public class OtherPersonalModel implements OtherPersonalContract.Model {

    @Override
    public void getUserListInfo(HashMap<String, String> userList, CallBackListener callBackListener) {
        // A null map is answered with an empty list followed by onComplete, and no request is
        // made.
        if (userList == null) {
            if (callBackListener != null) {
                callBackListener.onSuccess(new ArrayList<UserTimeResult>());
                callBackListener.onComplete();
            }
            return;
        }
        Set<String> keset = userList.keySet();
        // The keys are copied into a list so they can feed fromIterable; the HashMap's key
        // iteration order decides the order of the requests.
        ArrayList<String> userlistIds = new ArrayList<>(keset);
        // 记录当前查询的号码，接口未返回号码时使用
        final String[] listPhone = new String[1];
        // The one-element array lets the anonymous consumers share a mutable value; each key
        // passing through this doOnNext overwrites it.
        Observable.fromIterable(userlistIds).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                listPhone[0] = s;
            }
        }).concatMap(new Function<String, ObservableSource<UserResult>>() {
            @Override
            public ObservableSource<UserResult> apply(String s) throws Exception {

                // concatMap subscribes to one request at a time, so replies come out in the same
                // order as the keys.
                return NetworkRequest.getMainInstance().getUserInfo(s, UserUtil.getRCToken());
            }
        }).doOnNext(new Consumer<UserResult>() {
            @Override
            public void accept(UserResult userResult) throws Exception {
                // A reply without a phone number takes the key held in listPhone[0] at that
                // moment, which gives the time lookup below a key to search the map with.
                if (userResult.getPhonenumber() == null) {
                    userResult.setPhonenumber(listPhone[0]);
                }
            }
        }).map(new Function<UserResult, UserTimeResult>() {
            @Override
            public UserTimeResult apply(UserResult userResult) throws Exception {
                UserTimeResult userTimeResult = new UserTimeResult();
                // When remarks is null, gender, avatar and name stay unset on the result; only the
                // phone number and time are filled in.
                if (userResult != null && userResult.getRemarks() != null) {
                    userTimeResult.setGender(userResult.getGender());
                    userTimeResult.setAvatar(userResult.getAvatar());
                    Object nickname = userResult.getRemarks();
                    // remarks is typed Object. A String value is used as the display name, and any
                    // other non-null value falls back to the logged-in user's nickname stored in
                    // UserUtil.
                    if (nickname instanceof String) {
                        userTimeResult.setRemake((String) nickname);
                    } else {
                        userTimeResult.setRemake(UserUtil.getNickname());
                    }

                }
                userTimeResult.setUserPhone(userResult.getPhonenumber());
                // The time is looked up by the returned phone number, so a number absent from the
                // map gives a null time. Example: for the map {"A"→"t1"}, a reply with phone "A"
                // gets the time "t1".
                userTimeResult.setTime(userList.get(userResult.getPhonenumber()));
                return userTimeResult;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<UserTimeResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<UserTimeResult> userTimeResults) {
                        // toList emits once, after every request has answered, so the listener
                        // receives the full list in a single call.
                        callBackListener.onSuccess(userTimeResults);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed request ends the whole stream. The listener gets only the
                        // error message and no partial list.
                        callBackListener.onError(e.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getUserListInfoSync(HashMap<String, String> userList, CallBackListener callBackListener) {

        // A null map gets the same empty-list answer as in getUserListInfo.
        if (userList == null) {
            if (callBackListener != null) {
                callBackListener.onSuccess(new ArrayList<UserTimeResult>());
                callBackListener.onComplete();
            }
            return;
        }
        Set<String> keset = userList.keySet();
        ArrayList<String> userlistIds = new ArrayList<>(keset);
        // flatMap subscribes to all requests at once, so the list follows reply order rather than
        // key order. A reply with no phone number is not patched here and ends up with a null
        // time.
        Observable.fromIterable(userlistIds).flatMap(new Function<String, ObservableSource<UserResult>>() {
            @Override
            public ObservableSource<UserResult> apply(String s) throws Exception {
                return NetworkRequest.getMainInstance().getUserInfo(s, UserUtil.getRCToken());
            }
        }).map(new Function<UserResult, UserTimeResult>() {
            @Override
            public UserTimeResult apply(UserResult userResult) throws Exception {
                UserTimeResult userTimeResult = new UserTimeResult();
                if (userResult != null && userResult.getRemarks() != null) {
                    userTimeResult.setGender(userResult.getGender());
                    userTimeResult.setAvatar(userResult.getAvatar());
                    Object nickname = userResult.getRemarks();
                    if (nickname instanceof String) {
                        userTimeResult.setRemake((String) nickname);
                    } else {
                        userTimeResult.setRemake(UserUtil.getNickname());
                    }

                }
                userTimeResult.setUserPhone(userResult.getPhonenumber());
                userTimeResult.setTime(userList.get(userResult.getPhonenumber()));
                return userTimeResult;
            }
        }).toList().subscribe(new SingleObserver<List<UserTimeResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // With no subscribeOn or observeOn, these callbacks run on whatever thread the request
            // observables emit on, which is not necessarily the main thread.
            @Override
            public void onSuccess(List<UserTimeResult> userTimeResults) {
                callBackListener.onSuccess(userTimeResults);
                callBackListener.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callBackListener.onError(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void getUserInfo(String userPhone, CallBackListener callBackListener) {
        // Makes a single request for the given phone number. The map step builds the result, and
        // the listener receives it on the main thread.
        NetworkRequest.getMainInstance().getUserInfo(userPhone, UserUtil.getRCToken())
                .map(new Function<UserResult, UserTimeResult>() {
                    @Override
                    public UserTimeResult apply(UserResult userResult) throws Exception {
                        UserTimeResult userTimeResult = new UserTimeResult();
                        if (userResult != null && userResult.getRemarks() != null) {
                            userTimeResult.setGender(userResult.getGender());
                            userTimeResult.setAvatar(userResult.getAvatar());
                            Object nickname = userResult.getRemarks();
                            if (nickname instanceof String) {
                                userTimeResult.setRemake((String) nickname);
                            } else {
                                userTimeResult.setRemake(UserUtil.getNickname());
                            }

                        }
                        // A reply without a phone number marks the user as not registered; the
                        // result still carries the queried number.
                        if (userResult.getPhonenumber() == null) {
                            userTimeResult.setRegist(false);
                        }
                        userTimeResult.setUserPhone(userPhone);
                        // A single lookup has no map to take a time from, so the time is set to an
                        // empty string.
                        userTimeResult.setTime("");
                        return userTimeResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UserTimeResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserTimeResult userTimeResult) {
                        // onSuccess runs once per emitted item; onComplete is forwarded
                        // separately, when the stream itself completes.
                        callBackListener.onSuccess(userTimeResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBackListener.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        callBackListener.onComplete();
                    }
                });
    }

    @Override
    public void getUserInfoSync(String userPhone, CallBackListener callBackListener) {
        try {
            // execute blocks the calling thread until the reply arrives, so this method has to run
            // off the Android main thread.
            Call<UserResult> call = NetworkRequest.getMainInstance().getUserInfoCall(userPhone, UserUtil.getRCToken());
            Response<UserResult> response = call.execute();
            if (response.isSuccessful()) {
                UserResult userResult = response.body();
                UserTimeResult userTimeResult = new UserTimeResult();
                if (userResult != null && userResult.getRemarks() != null) {
                    userTimeResult.setGender(userResult.getGender());
                    userTimeResult.setAvatar(userResult.getAvatar());
                    Object nickname = userResult.getRemarks();
                    if (nickname instanceof String) {
                        userTimeResult.setRemake((String) nickname);
                    } else {
                        userTimeResult.setRemake(UserUtil.getNickname());
                    }

                }
                // Uses the same mapping as getUserInfo: a missing phone number means not
                // registered, and the time is left empty.
                if (userResult.getPhonenumber() == null) {
                    userTimeResult.setRegist(false);
                }
                userTimeResult.setUserPhone(userPhone);
                userTimeResult.setTime("");
                if (callBackListener != null) {
                    callBackListener.onSuccess(userTimeResult);
                    callBackListener.onComplete();
                }
            } else {
                // A non-2xx reply is reported through onFail with a fixed message.
                if (callBackListener != null) {
                    callBackListener.onFail("获取失败");
                }
            }

        } catch (Exception e) {
            // Network and conversion exceptions thrown by the call are caught here and turned into
            // a message for onError.
            e.printStackTrace();
            if (callBackListener != null) {
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
            }
        }
    }
}
