/*
 * Queries the update service asynchronously through Retrofit and reports one terminal's
 * VersionInfo to a CallBackListener. Every outcome ends with exactly one of onSuccess, onFail or
 * onError, followed by onComplete. Nothing is reported when the listener is null.
 */
package com.pelretra.dabai.upgrade.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.VersionInfo;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.upgrade.contract.UpgradeContract;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpgradeModel implements UpgradeContract.Model {

    @Override
    public void checkTerminalVersion(String name, CallBackListener listener) {
        // Fetches the full version list and picks the entry on the client; for example, with entry
        // names Pad and Box and name "box", the Box entry is reported.
        NetworkRequest.getExtraInstance().checkVersion("http://prod.example:6088/").enqueue(new Callback<ArrayList<VersionInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<VersionInfo>> call, Response<ArrayList<VersionInfo>> response) {
                if (listener== null) return;
                if (response.isSuccessful()) {
                    ArrayList<VersionInfo> list = response.body();
                    if (list != null) {
                        for(VersionInfo info : list){
                            // Matching ignores case and stops at the first hit, so later
                            // duplicates are never reported.
                            if(info.getName().equalsIgnoreCase(name)){
                                listener.onSuccess(info);
                                listener.onComplete();
                                return;
                            }
                        }
                    }
                }
                // Reached alike on a non-2xx response, a null body or no matching name.
                listener.onFail("未查询到升级信息");
                listener.onComplete();
            }

            @Override
            public void onFailure(Call<ArrayList<VersionInfo>> call, Throwable t) {
                if (listener== null) return;
                // Transport errors go to onError with a message built by NetWorkExceptionAPIs,
                // unlike the onFail path.
                String errMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                listener.onError(errMsg);
                listener.onComplete();
            }
        });
    }

    @Override
    public void checkTerminalVersionWithName(String name, CallBackListener listener) {
        // Here the name is passed into the request and the first returned entry is used, with no
        // name check on the client.
        NetworkRequest.getExtraInstance().checkVersion("http://prod.example:6088/",name).enqueue(new Callback<ArrayList<VersionInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<VersionInfo>> call, Response<ArrayList<VersionInfo>> response) {
                if (listener== null) return;
                if (response.isSuccessful()) {
                    ArrayList<VersionInfo> list = response.body();
                    // A null or empty body means no version for this terminal and ends in onFail.
                    if(list == null || list.size() <=0){ //没有当前终端版本
                        listener.onFail("未查询到升级信息");
                        listener.onComplete();
                        return;
                    }
                    listener.onSuccess(list.get(0));
                    listener.onComplete();
                    return;
                }
                listener.onFail("未查询到升级信息");
                listener.onComplete();
            }

            @Override
            public void onFailure(Call<ArrayList<VersionInfo>> call, Throwable t) {
                if (listener== null) return;
                String errMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                listener.onError(errMsg);
                listener.onComplete();
            }
        });
    }
}
