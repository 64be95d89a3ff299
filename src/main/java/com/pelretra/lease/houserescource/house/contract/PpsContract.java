/*
 * Groups grid-list calls. The model fetches one page of grids, with the page index and size given
 * as strings. The view has separate success and failure callbacks for grid lists and grid-member
 * lists, both carrying CityGridResult items.
 */
package com.pelretra.lease.houserescource.house.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.CityGridListResult;

import java.util.ArrayList;

public interface PpsContract {

    interface Model {
        void getGridsList(String pageindex, String pagesize, CallBackListener callBackListener);

    }

    interface View {
        void getGriddingListSuccess(ArrayList<CityGridListResult.CityGridResult> result);

        void getGriddingListFail(String text);

        void getGridMemberListSuccess(ArrayList<CityGridListResult.CityGridResult> result);

        void getGridMemberListFail(String text);
    }

    interface Presenter {
        void getGriddingList(String securitytype);

        void getGriddingMemberList(String pageindex);
    }
}
