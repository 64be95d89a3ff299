/*
 * Chooses the server base address, initializes the network layer with it, and reports to the
 * listener. A stored address, or a fixed test address in test mode, is used immediately, and a
 * fresh one is still fetched in the background. Without a stored address, the result of the fetch
 * decides success or failure.
 */
package com.pelretra.dabai.welcome.model;

import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.PelretraApi;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.bean.result.IPSResult;
import com.pelretra.dabai.netcore.NetWorkInterceptorCallBackListener;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.welcome.contract.IPsContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IPsModel implements IPsContract.Model {
    @Override
    public void getIps(CallBackListener<String> listener) {
        String ipPortWithVersion;
        if (DeviceUtil.isTest) {
            ipPortWithVersion="http://test.server.example:3000/v1/";
        } else {
            ipPortWithVersion = IPsUtil.getIpPortWithVersion();
        }
        // A usable address reports success at once. getNetIp(null) then refreshes it silently and
        // calls initNetwork again if the lookup returns an ip.
        if (!TextUtils.isEmpty(ipPortWithVersion)) {
            PelretraApi.initNetwork(ipPortWithVersion, (NetWorkInterceptorCallBackListener) VApplication.getInstance());
            listener.onSuccess(ipPortWithVersion);
            listener.onComplete();
            getNetIp(null);
        } else {
            // With no stored address, the caller waits for the network lookup and receives its
            // success, fail or error.
            getNetIp(listener);
        }
    }

    private void getNetIp(final CallBackListener<String> listener) {
        // The lookup runs asynchronously through enqueue. Every branch checks the listener for
        // null, because the background refresh passes none.
        NetworkRequest.getEncryptExtraInstance().getIPs("lfdx").enqueue(new Callback<IPSResult>() {
            @Override
            public void onResponse(Call<IPSResult> call, Response<IPSResult> response) {
                if (response.isSuccessful()){
                    IPSResult result = response.body();
                    // A missing body or an empty ip counts as a failure and is reported with an
                    // empty message.
                    if(result!=null&& !TextUtils.isEmpty(result.getIp())){
                        String ipPort;
                        if (DeviceUtil.isTest) {
                            ipPort="http://test.server.example:3000/v1/";
                        }else {
                            ipPort=IPsUtil.ipFilter("lfdx", result.getIp());
                        }
                        PelretraApi.initNetwork(ipPort, (NetWorkInterceptorCallBackListener) VApplication.getInstance());
                        if (listener != null) {
                            // Success carries an empty string rather than the address, so callers
                            // only learn that initNetwork ran.
                            listener.onSuccess("");
                            listener.onComplete();
                        }
                    }else{
                        if (listener != null) {
                            listener.onFail("");
                            listener.onComplete();
                        }
                    }
                }else{
                    if (listener != null) {
                        // An HTTP failure passes its status code as text; for example, 404 becomes
                        // "404".
                        listener.onFail(response.code()+"");
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<IPSResult> call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.getMessage());
                    listener.onComplete();
                }
            }
        });
    }
}
