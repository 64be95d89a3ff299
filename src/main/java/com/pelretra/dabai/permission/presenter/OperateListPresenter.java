/*
 * Sends a request to remove entries from a user list for a given id, through OperateListModel, and
 * reports the outcome to the attached view as a single boolean. deleteUser wraps the caller's map
 * in one patch entry and hands it to the model's operation call. The callback turns success into
 * true and both failure paths into false.
 */
package com.pelretra.dabai.permission.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.ListPatchParams;
import com.pelretra.dabai.permission.contract.OperateListContract;
import com.pelretra.dabai.permission.model.OperateListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class OperateListPresenter extends BasePresenter<OperateListContract.View> implements OperateListContract.Presenter {

    /**
     * Each presenter creates its own OperateListModel, and this class never reassigns the field.
     */
    private OperateListContract.Model model = new OperateListModel();

    @Override
    public void deleteUser(String id, HashMap<String, String> map) {
        // The request is a list holding exactly one patch entry: op "remove" at path "/userlist",
        // with the caller's map as its value.
        ListPatchParams param = new ListPatchParams();
        param.setOp("remove");
        param.setPath("/userlist");
        param.setValue(map);
        ArrayList<ListPatchParams> list = new ArrayList<>();
        list.add(param);
        model.operation(id, list, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // The result reaches the view only while one is attached. The instanceof test also
                // rejects a null view, because instanceof is false for null.
                if (isAttachView() && getView() instanceof OperateListContract.View) {
                    getView().onOperationSuccess(true);
                }
            }

            @Override
            public void onFail(String code) {
                // A failure code and an error message both become false, so the view cannot tell
                // them apart.
                if (isAttachView() && getView() instanceof OperateListContract.View) {
                    getView().onOperationSuccess(false);
                }
            }

            // Completion is not forwarded, so the view learns the outcome only from success,
            // failure or error.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (isAttachView() && getView() instanceof OperateListContract.View) {
                    getView().onOperationSuccess(false);
                }
            }
        });
    }
}
