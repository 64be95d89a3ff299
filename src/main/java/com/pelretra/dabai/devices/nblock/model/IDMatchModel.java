/*
 * Sends an account and code, together with the user's token, to an ID-matching endpoint and maps
 * the asynchronous Retrofit result onto the callback: a non-empty list means success, an HTTP
 * failure or empty body means fail, and a transport failure means error. Each outcome is followed
 * by onComplete, and every message passed is an empty string. A null callback makes both handlers
 * return without doing anything, though the request is still sent.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.VerifyIDCardResut;
import com.pelretra.dabai.devices.nblock.contract.IDMatchContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IDMatchModel implements IDMatchContract.Model {
    @Override
    public void matchID(String account, String code, final CallBackListener back) {
        NetworkRequest.getExtraInstance().matchingID("https://idcheck.example:9527/", UserUtil.getRCToken(),account, code).enqueue(new Callback<ArrayList<VerifyIDCardResut>>() {
            @Override
            public void onResponse(Call<ArrayList<VerifyIDCardResut>> call, Response<ArrayList<VerifyIDCardResut>> response) {
                if(back==null){
                    return;
                }
                // Non-2xx statuses map to onFail rather than onError; onError is used only in
                // onFailure, where no HTTP response was obtained.
                if(!response.isSuccessful()){
                    back.onFail("");
                    back.onComplete();
                    return;
                }
                ArrayList<VerifyIDCardResut> result = response.body();
                // A successful status with a null or empty list counts as no match; the contents
                // of a non-empty list are not inspected.
                if(result==null||result.size()==0){
                    back.onFail("");
                    back.onComplete();
                    return;
                }
                back.onSuccess("");
                back.onComplete();
            }

            @Override
            public void onFailure(Call<ArrayList<VerifyIDCardResut>> call, Throwable t) {
                if(back==null){
                    return;
                }
                back.onError("");
                back.onComplete();
            }
        });
    }
}
