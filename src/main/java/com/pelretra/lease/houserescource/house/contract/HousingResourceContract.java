/*
 * Splits the listing screens into separate model, view and presenter interfaces. Model methods
 * take a CallBackListener and report back asynchronously. Presenter methods take the same inputs
 * without a listener and return nothing, which leaves the View callbacks as their way to report.
 * Listing operations report success as a boolean flag, some of them along with the listing itself.
 * Area lookups form a separate set: AreaModel reads a local area table, and GetAreaListView pairs
 * a success callback and a fail callback for each area level.
 */
package com.pelretra.lease.houserescource.house.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface HousingResourceContract {

    interface Model {
        void getHousingResourceList(CallBackListener callBackListener);   //获取房源列表

        /**
         * Positional form of the search: region codes run from province down to block, then come
         * the paging values, a sort key and a descending flag passed as a string.
         */
        void searchHousingResourceList(String providecode, String citycode, String regioncode, String blockcode, int pageindex, int pagesize, String sorttype, String isdescending, CallBackListener callBackListener);

        void searchHousingResourceList(Map<String, Object> map, CallBackListener callBackListener);//高级搜索，筛选房源列表

        void getHousingResource(final String propertyid, CallBackListener callBackListener);//获取房源

        void addHousingResource(PropertyListing propertyListing, CallBackListener callBackListener);//添加房源

        void updateHousingResource(PropertyListing propertyListing, CallBackListener callBackListener);//更新房源

        void deleteHousingResource(String propertyid, CallBackListener callBackListener);//删除房源

        void copyHousingResource(String propertyid, PropertyListing propertyListing, CallBackListener callBackListener);//复制房源
    }

    interface View {
        /**
         * Takes a raw ArrayList, so the element type is not checked at compile time.
         */
        void getHousingResourceListSuccess(ArrayList result);

        void getHousingResourceListFail(String msg);

        void getHousingResourceState(boolean flag, PropertyListing result);

        void addHousingResourceState(boolean flag, PropertyListing result);

        void deleteHousingResourceState(boolean flag);

        void updateHousingResourceState(boolean flag);

        void copyHousingResourceState(boolean flag);

        void getHousePermissionGroupState(PermissionGroupResult model);
    }


    interface Presenter {
        void getHousingResourceList();//获取房源列表

        /**
         * Besides the listing, takes local image paths and the devices to attach. Unlike the
         * model's add, no listener is passed.
         */
        void uploadImagesAddHousingResource(PropertyListing propertyListing, ArrayList<String> pathList, List<DeviceResult> deviceResultList);//添加房源

        void searchHousingResourceList(String providecode, String citycode, String regioncode, String blockcode, int pageindex, int pagesize, String sorttype, String isdescending);

        void searchHousingResourceList(Map<String, Object> params);//高级搜索

        void copyHousingResource(String propertyid, PropertyListing propertyListing);//复制房源

        void updateHousingResource(PropertyListing propertyListing);//更新房源

        void deleteHousingResource(String propertyid);//删除房源

        void getHousingResource(String propertyid);//获取房源

        void getHousingResourcePermissionGroup(String propertyid, String housecode);//获取房源权限组
    }

    interface GetAreaListView {
        void getAllProvincesSuccess(String msg, ArrayList<AreaResult> arrayList);

        void getAllProvincesFail(String msg);

        void getCitySuccess(String msg, ArrayList<AreaResult> result);

        void getCityFail(String msg);

        void getDistrictSuccess(String msg, ArrayList<AreaResult> result);

        void getDistrictFail(String msg);

        void getAreaByCodeSuccess(String msg, AreaResult result);

        void getAreaByCodeFail(String msg);
    }

    interface AreaNameModel {
        /**
         * In AreaModel only listings whose combined area name is empty are looked up. The listener
         * gets each such listing's index in the given list, once per listing.
         */
        void getHousingResourceListAreaName(ArrayList<PropertyListing> propertyListingList, CallBackListener<Integer> listener);

        /**
         * In AreaModel this stops pending lookups and drops queued result messages.
         */
        void release();

        void getAllProvinces(CallBackListener<ArrayList<AreaResult>> listener);

        // 获取所有的城市
        void getAllCityByProvince(String provinceCode, CallBackListener<ArrayList<AreaResult>> listener);

        // 获取所有的县级区域
        void getAllDistrictByCity(String cityCode, CallBackListener<ArrayList<AreaResult>> listener);

        /**
         * Returns a single area; in AreaModel a code with no matching row gives a null result.
         */
        void getAreaByCode(String areaCode, CallBackListener<AreaResult> listener);
    }

    interface AreaNameView {
        void getHousingResourceListAreaName(int position);
    }

    interface AreaNamePresenter {
        void getHousingResourceListAreaName(ArrayList<PropertyListing> propertyListingList);

        void getAllProvinces();

        void getAllCityByProvince(String provinceCode);

        void getAllDistrictByCity(String cityCode);

        void getAreaByCode(String areaCode);
    }
}
