/*
 * Fetches the grid list for a city code and office id with the user's token and reports it through
 * a CallBackListener. The body is a list whose first element carries the data. An empty or missing
 * body yields an empty list through onSuccess instead of a failure.
 */
package com.pelretra.lease.houserescource.house.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.CityGridListResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.house.contract.PpsContract;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PpsModel implements PpsContract.Model {

    @Override
    public void getGridsList(String cityCode, String officeid, final CallBackListener callBackListener) {

        NetworkRequest.getMainInstance().getPps(UserUtil.getRCToken(), cityCode, officeid)
                .enqueue(new Callback<ArrayList<CityGridListResult>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CityGridListResult>> call, Response<ArrayList<CityGridListResult>> response) {
                        if (callBackListener == null)
                            return;

                        if (response.isSuccessful()) {
                            ArrayList<CityGridListResult> result = response.body();
                            if (result == null || result.size() == 0) {
                                callBackListener.onSuccess(new ArrayList<>());
                                callBackListener.onComplete();
                                return;
                            }
                            // Only the first element's data is delivered; further elements are
                            // ignored.
                            CityGridListResult data = result.get(0);
                            callBackListener.onSuccess(data.getData());
                            callBackListener.onComplete();
                        } else {
                            // Error responses are turned into a message by NetWorkExceptionAPIs,
                            // and no onComplete follows.
                            callBackListener.onError(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CityGridListResult>> call, Throwable t) {
                        if (callBackListener == null)
                            return;
                        // Transport failures report onError only, without onComplete.
                        callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));

                    }
                });

    }
}
