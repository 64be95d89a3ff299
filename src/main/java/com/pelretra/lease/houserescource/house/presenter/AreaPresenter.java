/*
 * Passes area requests from a view to AreaModel and sends each answer back to the attached view.
 * The requests cover an area name for a listing, all provinces, the cities of a province, the
 * districts of a city, and a single area by code. Each callback first checks that a view is still
 * attached and that it implements the interface the answer belongs to; otherwise the answer is
 * dropped. onComplete is never used. Detaching the view also releases the model.
 */
package com.pelretra.lease.houserescource.house.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.model.AreaModel;

import java.util.ArrayList;

public class AreaPresenter extends BasePresenter implements HousingResourceContract.AreaNamePresenter {
    /**
     * The model is created once per presenter, and its release is tied to detachView below.
     */
    private HousingResourceContract.AreaNameModel model = new AreaModel();

    @Override
    public void getHousingResourceListAreaName(ArrayList<PropertyListing> datas) {

        // Only success is forwarded for this request. onFail and onError leave the view with no
        // callback.
        model.getHousingResourceListAreaName(datas, new CallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // This check keeps answers that arrive after the view has detached from reaching
                // it.
                if (isAttachView()) {
                    // One presenter serves two view interfaces. A view implementing only
                    // GetAreaListView gets nothing from this request.
                    if (getView() instanceof HousingResourceContract.AreaNameView) {
                        ((HousingResourceContract.AreaNameView) getView()).getHousingResourceListAreaName(data);
                    }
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
    public void getAllProvinces() {
        model.getAllProvinces(new CallBackListener<ArrayList<AreaResult>>() {
            @Override
            public void onSuccess(ArrayList<AreaResult> data) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getAllProvincesSuccess("0", data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                // onFail and onError both end in getAllProvincesFail, so the view cannot tell a
                // failure reply from an error.
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getAllProvincesFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getAllProvincesFail(error);
                    }
                }
            }
        });
    }

    @Override
    public void getAllCityByProvince(final String code) {
        model.getAllCityByProvince(code, new CallBackListener<ArrayList<AreaResult>>() {
            @Override
            public void onSuccess(ArrayList<AreaResult> data) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getCitySuccess(code, data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                // As with provinces, both the fail and the error paths report through getCityFail.
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getCityFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getCityFail(error);
                    }
                }
            }
        });
    }

    @Override
    public void getAllDistrictByCity(final String code) {
        model.getAllDistrictByCity(code, new CallBackListener<ArrayList<AreaResult>>() {
            @Override
            public void onSuccess(ArrayList<AreaResult> data) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getDistrictSuccess(code, data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getDistrictFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getDistrictFail(error);
                    }
                }
            }
        });
    }

    @Override
    public void getAreaByCode(final String code) {
        model.getAreaByCode(code, new CallBackListener<AreaResult>() {
            @Override
            public void onSuccess(AreaResult data) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getAreaByCodeSuccess(code, data);
                    }
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getAreaByCodeFail(fail);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    if (getView() instanceof HousingResourceContract.GetAreaListView) {
                        ((HousingResourceContract.GetAreaListView) getView()).getAreaByCodeFail(error);
                    }
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The model is released after the view is detached, so model cleanup follows the view
        // lifecycle.
        super.detachView();
        model.release();
    }
}
