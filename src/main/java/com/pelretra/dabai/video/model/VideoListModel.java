/*
 * Fetches the guide list with one asynchronous Retrofit call on the extra NetworkRequest client,
 * passing the base address as an argument, and turns the outcome into CallBackListener events. A
 * successful HTTP reply leads to onSuccess, an error status to onFail with the parsed error body,
 * and a transport failure to onError. In every case onComplete follows.
 */
package com.pelretra.dabai.video.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.VideoResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.video.contract.VideoListContract;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the guides from the helper endpoint of the content server that also serves the banners.
 */
public class VideoListModel implements VideoListContract.Model {

    @Override
    public void getVideoList(CallBackListener<ArrayList<VideoResult>> callBackListener) {
        NetworkRequest.getExtraInstance().getVideoList("http://images.example:6088/").enqueue(new Callback<ArrayList<VideoResult>>() {
            @Override
            public void onResponse(Call<ArrayList<VideoResult>> call, Response<ArrayList<VideoResult>> response) {
                // With no listener the reply is dropped, and onComplete is not called either.
                if (callBackListener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    ArrayList<VideoResult> list = response.body();
                    // An empty body becomes an empty list, so onSuccess never receives null.
                    callBackListener.onSuccess(list == null ? new ArrayList<>() : list);
                } else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                }
                callBackListener.onComplete();
            }

            @Override
            public void onFailure(Call<ArrayList<VideoResult>> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }
}
