/*
 * Sends ID card and photo data to the liveness model. When the service reports a pass, it writes
 * the returned photo and ID image references back to user info through CommonPersonalModel before
 * it notifies the view. Failures and errors reach the view with both flags false.
 */
package com.pelretra.lease.identity.presenter;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.base.mvp.BaseView;
import com.pelretra.dabai.bean.result.LivingResullt;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.common.model.CommonPersonalModel;
import com.pelretra.lease.identity.contract.LivenessContract;
import com.pelretra.lease.identity.model.LivenessModel;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;

public class LivenessPresenter extends BasePresenter<BaseView> implements LivenessContract.Presenter{
    private LivenessContract.Model livenessModel = new LivenessModel();
    private CommonPersonalModel commonPersonalModel = new CommonPersonalModel();

    @Override
    public void idcard(String name, String idcard, final ArrayList<String> photo, String idprotrait, String idnational, String sex, String address, String validity, String issue, String people) {
        livenessModel.idcard(name, idcard, photo, idprotrait, idnational, sex, address, validity, issue, people, new CallBackListener() {

            @Override
            public void onSuccess(Object data) {
                // The cast assumes the model delivers a LivingResullt on success; any other type
                // would throw ClassCastException here.
                LivingResullt livingResult = (LivingResullt) data;
                LgUtil.d("LivenessPresenter", ":" + new Gson().toJson(livingResult));
                if (livingResult.isIspass()) {
                    // Only the photos, idpositive and idnegative fields are set on a fresh
                    // UserResult. It is then passed to updateUserInfo with no callback, and
                    // getIDAuth is called right after.
                    UserResult userResult = new UserResult();
                    userResult.setPhotos(livingResult.getPhotos());
                    userResult.setIdpositive(livingResult.getIdpositive());
                    userResult.setIdnegative(livingResult.getIdnegative());
                    commonPersonalModel.updateUserInfo(userResult, null);
                    commonPersonalModel.getIDAuth();
                }
                // Runs whether or not the check passed. The first flag is true because the request
                // itself completed, the second carries the pass result, and the message literal is
                // picked from that same result.
                if (isAttachView() && getView() instanceof LivenessContract.View) {
                    ((LivenessContract.View) getView()).isSuccess(true, livingResult.isIspass(), livingResult.isIspass() ?"通过人脸认证":"未通过人脸认证");
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof LivenessContract.View) {
                    ((LivenessContract.View) getView()).isSuccess(false, false, fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof LivenessContract.View) {
                    ((LivenessContract.View) getView()).isSuccess(false, false, error);
                }
            }
        });
    }

    @Override
    public void deleteIdCard() {
        // Delegates directly, and no view is notified of the outcome.
        livenessModel.deleteIdCard();
    }


}
