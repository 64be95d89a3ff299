/*
 * Looks up grid lists through a single model call, `getGridsList`, and which argument is null
 * decides the query. `getGriddingList` sends a city code for the grids, and
 * `getGriddingMemberList` sends an office id for the members. Both cast the untyped result to a
 * raw ArrayList and send success, fail and error to separate view callbacks.
 */
package com.pelretra.lease.houserescource.house.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.houserescource.house.contract.PpsContract;
import com.pelretra.lease.houserescource.house.model.PpsModel;

import java.util.ArrayList;

public class PpsPresenter extends BasePresenter implements PpsContract.Presenter {

    private PpsContract.Model model = new PpsModel();

    @Override
    public void getGriddingList(String cityCode) {
        // The city code goes first and the office id is null; the model chooses its query by which
        // one is set.
        model.getGridsList(cityCode, null, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The raw cast does not check element types, so the view gets whatever element
                // type the model produced.
                if (isAttachView() && getView() instanceof PpsContract.View) {
                    ((PpsContract.View) getView()).getGriddingListSuccess((ArrayList) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof PpsContract.View) {
                    ((PpsContract.View) getView()).getGriddingListFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof PpsContract.View) {
                    ((PpsContract.View) getView()).getGriddingListFail(error);
                }
            }
        });
    }

    @Override
    public void getGriddingMemberList(String officeId) {
        // Mirror of the city lookup: the first argument is null and `officeId` is second.
        model.getGridsList(null, officeId, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAttachView() && getView() instanceof PpsContract.View) {
                    ((PpsContract.View) getView()).getGridMemberListSuccess((ArrayList) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof PpsContract.View) {
                    ((PpsContract.View) getView()).getGridMemberListFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof PpsContract.View) {
                    ((PpsContract.View) getView()).getGridMemberListFail(error);
                }
            }
        });
    }
}
