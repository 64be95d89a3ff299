/*
 * Loads the logged-in user's profile, caches parts of it on the device and then sends the profile
 * back to the server. getLoginUserInfo requests the profile for the stored username on the io
 * scheduler and observes it on the main thread. onNext stores the nickname, gender, avatar,
 * notification and short-message settings in UserUtil, asks CommonPersonalPresenter to run
 * getIDAuth, and hands the profile to the listener. It then sends the profile through
 * updateUserInfo. A single CommonPersonalPresenter, created in the constructor, serves every call.
 */
package com.pelretra.dabai.personal.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.personal.contract.PersonalContract;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonalModel implements PersonalContract.Model {
    private CommonPersonalPresenter commonPersonalPresenter;

    public PersonalModel() {
        commonPersonalPresenter = new CommonPersonalPresenter();
    }

    @Override
    public void getLoginUserInfo(CallBackListener back) {
        NetworkRequest.getMainInstance().getUserInfo(UserUtil.getUsername(),UserUtil.getRCToken()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UserResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserResult userResult) {
                        // A null profile is reported as a failure, and nothing is cached or sent.
                        if(userResult==null){
                            if(back!=null){
                                back.onFail("获取失败");
                                back.onComplete();
                            }
                            return;
                        }
                        // These values are cached before back.onSuccess runs, so code called from
                        // that callback can read the new values through UserUtil.
                        UserUtil.saveNickname(userResult.getNickname());
                        UserUtil.saveGender(userResult.getGender());
                        UserUtil.saveAvatar(userResult.getAvatar());

                        String notification=userResult.getNotification();
                        String shortMessage=userResult.getShortmessage();
                        UserUtil.saveUserNotify(notification);
                        UserUtil.saveUserMessage(shortMessage);

                        // getIDAuth starts on every non-null profile, whether or not a listener
                        // was given.
                        commonPersonalPresenter.getIDAuth();

                        if(back!=null){
                            back.onSuccess(userResult);
                        }
                        UserResult userResultNew=new UserResult();
                        if(TextUtils.isEmpty(notification)){
                            userResultNew.setNotification("1");
                        }
                        if(TextUtils.isEmpty(shortMessage)){
                            userResultNew.setShortmessage("1");
                        }
                        LgUtil.d("CommonPersonalModel","------PersonalModel--json="+new Gson().toJson(userResult));
                        // If the server's registration id differs from the one stored on the
                        // device, the device's id replaces it before the update. The listener
                        // already holds this same object, so it sees the change too.
                        if(!TextUtils.equals(userResult.getRegisteredid(),UserUtil.getRegistrationID())){
                            userResult.setRegisteredid(UserUtil.getRegistrationID());
                        }
                        // No listener is passed here, so the outcome of this update is never
                        // reported to the caller.
                        commonPersonalPresenter.updateUserInfo(userResult,null);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(back==null){
                            return;
                        }
                        String msg= NetWorkExceptionAPIs.getErrorMsg(e);
                        back.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        if(back==null){
                            return;
                        }
                        // The listener receives onComplete only through the stream's own
                        // completion, not from onNext.
                        back.onComplete();
                    }
                });

    }
}
