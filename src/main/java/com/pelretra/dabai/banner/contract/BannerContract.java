/*
 * Sets out the view, model and presenter roles for loading banner lists. Presenter methods take no
 * arguments. Model methods take a CallBackListener that receives the list or a failure. The View
 * has one success callback and one failure callback. The three fetch methods differ only in which
 * banners they cover: enabled, disabled or all.
 */
package com.pelretra.dabai.banner.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.BannerListResult;

import java.util.ArrayList;

public interface BannerContract {
    interface View {
        /**
         * 加载到banner列表
         *
         * @param data
         */
        void getBannerListSuccess(ArrayList<BannerListResult.BannerResult> data);

        /**
         * 加载banner失败
         *
         * @param fail
         */
        void getBannerListFail(String fail);
    }

    /**
     * Implementations report through the listener instead of a return value; BannerModel does so
     * on the Android main thread.
     */
    interface Model {
        /**
         * 获取已启用的banner
         *
         * @param callBackListener
         */
        void getEnableBanners(CallBackListener<ArrayList<BannerListResult.BannerResult>> callBackListener);


        /**
         * 获取未启用的banner
         *
         * @param callBackListener
         */
        void getDisableBanners(CallBackListener<ArrayList<BannerListResult.BannerResult>> callBackListener);


        /**
         * 获取所有的banner
         *
         * @param callBackListener
         */
        void getAllBanners(CallBackListener<ArrayList<BannerListResult.BannerResult>> callBackListener);
    }

    interface Presenter {
        /**
         * 获取已启用的banner
         */
        void getEnableBanners();


        /**
         * 获取未启用的banner
         */
        void getDisableBanners();


        /**
         * 获取所有的banner
         */
        void getAllBanners();
    }
}
