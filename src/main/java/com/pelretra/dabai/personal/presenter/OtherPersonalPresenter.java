/*
 * Loads data about other users through one model and pushes it into the OtherPersonalContract
 * view. There are two requests: a user list built from a parameter map, and a single user looked
 * up by uid. The list request reacts only to success. The single-user request turns both failure
 * and error into showUser(null), so the view must treat null as meaning that no user is available.
 */
package com.pelretra.dabai.personal.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.base.mvp.BaseView;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.personal.contract.OtherPersonalContract;
import com.pelretra.dabai.personal.model.OtherPersonalModel;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherPersonalPresenter extends BasePresenter<BaseView> implements OtherPersonalContract.Presenter {

    private OtherPersonalModel model = new OtherPersonalModel();

    @Override
    public void getUserListInfo(HashMap<String, String> hashMap) {
        // The caller's map is handed straight to the model as the request parameters; this
        // presenter adds no keys of its own.
        model.getUserListInfo(hashMap, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                //这里使用到了同一个接口回调，如果有多个需要使用到这个回调的，就需要判断，当前使用这个回调到底是属于哪个功能点的
                if (isAttachView()) {
                    ((OtherPersonalContract.View) getView()).showUserList((ArrayList) data);
                }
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

    @Override
    public void getUserInfo(String uid) {
        model.getUserInfo(uid, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                //这里使用到了同一个接口回调，如果有多个需要使用到这个回调的，就需要判断，当前使用这个回调到底是属于哪个功能点的
                if (isAttachView()) {
                    ((OtherPersonalContract.View) getView()).showUser((UserTimeResult) data);
                }
            }

            @Override
            public void onFail(String fail) {
                // A null user is the only failure signal the view gets, and onError below sends
                // the same signal, so the two cases cannot be told apart.
                if (isAttachView()) {
                    ((OtherPersonalContract.View) getView()).showUser(null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ((OtherPersonalContract.View) getView()).showUser(null);
                }
            }
        });
    }
}
