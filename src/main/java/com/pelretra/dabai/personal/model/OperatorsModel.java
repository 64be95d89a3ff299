/*
 * Looks up records for a device id through the checkNumber endpoint and passes the returned list
 * to a CallBackListener. Retrofit runs the call asynchronously. A 2xx reply goes to onSuccess, the
 * body text of an error reply goes to onFail, and the message of a transport failure goes to
 * onError. Each of these is followed by onComplete.
 */
package com.pelretra.dabai.personal.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.OperatorsResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.personal.contract.OperatorsContract;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperatorsModel implements OperatorsContract.Model {

    @Override
    public void getOperators(String deviceId, CallBackListener callBackListener) {
        // The device id and the fixed "0,0" argument are sent along with the token from
        // UserUtil.getRCToken.
        Call<ArrayList<OperatorsResult>> call= NetworkRequest.getExtraInstance().checkNumber("http://service.example:12450/v1.1.0/",UserUtil.getRCToken(),deviceId,"0,0");
        call.enqueue(new Callback<ArrayList<OperatorsResult>>() {

            @Override
            public void onResponse(Call<ArrayList<OperatorsResult>> call, Response<ArrayList<OperatorsResult>> response) {
                if(callBackListener==null){
                    return;
                }
                if(response.isSuccessful()){
                    ArrayList<OperatorsResult> operatorsResults = response.body();
                    // The list may be null or empty. Only the first entry's device id is logged,
                    // and the list is passed on unchanged either way.
                    if (operatorsResults != null && !operatorsResults.isEmpty()) {
                        LgUtil.d("OperatorsModel","OperatorsResult:"+operatorsResults.get(0).getDeviceid());
                    }
                    callBackListener.onSuccess(operatorsResults);
                    callBackListener.onComplete();
                    return;
                }
                // On a non-2xx code the server's reply sits in errorBody; getErrorBody turns it
                // into the message given to onFail.
                ResponseBody responseBody=response.errorBody();
                callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(responseBody));
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<ArrayList<OperatorsResult>> call, Throwable t) {
                // This log runs before the null check, so transport failures are recorded even
                // when there is no listener.
                LgUtil.d("OperatorsModel","OperatorsResult====2===:"+t.toString());
                if(callBackListener==null){
                    return;
                }
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }
}
