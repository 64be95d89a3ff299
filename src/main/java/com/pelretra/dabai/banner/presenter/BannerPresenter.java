/*
 * Connects a banner view to BannerModel. getEnableBanners asks the model for enabled banners, then
 * forwards success to getBannerListSuccess and failures to getBannerListFail. Results reach the
 * view only if a view is attached when the callback fires and it implements BannerContract.View;
 * otherwise they are dropped.
 */
package com.pelretra.dabai.banner.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.banner.contract.BannerContract;
import com.pelretra.dabai.banner.model.BannerModel;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.BannerListResult;

import java.util.ArrayList;

public class BannerPresenter extends BasePresenter implements BannerContract.Presenter{

    BannerContract.Model model;

    public BannerPresenter() {
        model = new BannerModel();
    }

    @Override
    public void getEnableBanners() {
        model.getEnableBanners(new CallBackListener<ArrayList<BannerListResult.BannerResult>>() {
            @Override
            public void onSuccess(ArrayList<BannerListResult.BannerResult> data) {
                // The check runs when the callback fires, not when the request starts, so a view
                // detached in the meantime receives nothing.
                if (isAttachView() && getView() instanceof BannerContract.View) {
                    ((BannerContract.View) getView()).getBannerListSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof BannerContract.View) {
                    ((BannerContract.View) getView()).getBannerListFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                // BannerModel reports errors through onFail, but onError goes to the same view
                // method, so either path shows a failure.
                if (isAttachView() && getView() instanceof BannerContract.View) {
                    ((BannerContract.View) getView()).getBannerListFail(error);
                }
            }
        });
    }

    @Override
    public void getDisableBanners() {

    }

    @Override
    public void getAllBanners() {

    }
}
