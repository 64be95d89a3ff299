/*
 * Fetches, deletes and retries a device's lock instructions over the network, using
 * `DeviceUtil.isNewFlow` to choose between a UDP endpoint set and an older platform endpoint set.
 * The UDP fetch flattens a response grouped into pending, done, timeout, failed and waiting
 * buckets into one list. It tags each entry with its bucket name through `setList`, and
 * `deleteUDPInstruct` later sends that tag back with the instruction. Both fetch paths sort newest
 * `initTime` first, run the request on an io thread and deliver results on the Android main
 * thread. Delete and retry use Retrofit `enqueue` callbacks, and the retry always goes to the UDP
 * retry endpoint.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructData;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.bean.result.UDPInstructData;
import com.pelretra.dabai.devices.nblock.contract.NBInstructContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @功能：NB锁指令功能model
 */
public class NBInstructModel implements NBInstructContract.Model {

    /**
     * 请求指令列表
     *
     * @param deviceResult
     * @param callBackListener：
     */
    @Override
    public void getNBInstructList(DeviceResult deviceResult, final CallBackListener callBackListener) {
        // `isNewFlow` is evaluated twice, once for this log line and once for the branch, so the
        // logged value and the chosen path come from separate calls.
        LgUtil.d("NBInstructModel", "DeviceUtil.isNewFlow()=" + DeviceUtil.isNewFlow(deviceResult));
        if (DeviceUtil.isNewFlow(deviceResult)) {
            // The new flow returns bucketed instructions; the other branch receives a plain list
            // from the platform endpoint.
            getUDPInstruct(deviceResult,callBackListener);
        } else {
            getNBInstruct(deviceResult,callBackListener);
        }
    }

    /**
     * 获取UDP指令
     * @param deviceResult：
     * @param callBackListener：
     */
    private void getUDPInstruct(DeviceResult deviceResult, final CallBackListener<List<InstructResult>> callBackListener) {
        LgUtil.d("获取udp指令","：NBInstructModel（）");
        // The server address comes from `IPsUtil`, the token from `UserUtil` and the device id
        // from `deviceResult`; the remaining literal and null arguments are passed exactly as
        // written.
        NetworkRequest.getExtraInstance().getDeviceUDPInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(),
                deviceResult.getDeviceid(),"1",null,null,null,null)
                .map(new Function<UDPInstructData, List<InstructResult>>() {
                    @Override
                    public List<InstructResult> apply(UDPInstructData nbInstructData) throws Exception {
                        ArrayList<InstructResult> dataList = new ArrayList<>();
                        // When the response has no data body, an empty list is returned, and
                        // `onNext` then reports it through `onSuccess` rather than `onFail`,
                        // because the list itself is not null.
                        UDPInstructData.UDPInstructBean udpInstructBean = nbInstructData.getData();
                        if(udpInstructBean == null){
                            return dataList;
                        }
                        // The pending instruction goes in first and is tagged "pending"; this tag
                        // is the value `deleteUDPInstruct` later sends through `getList()`.
                        InstructResult pendingINstruct = udpInstructBean.getPending();
                        if(pendingINstruct != null){
                            pendingINstruct.setList("pending");
                            dataList.add(pendingINstruct);
                        }
                        List<InstructResult> doneList = udpInstructBean.getDone();
                        if(doneList != null){
                            for(InstructResult doneInstruct : doneList){
                                // An instruction that appears both as pending and in the done
                                // bucket is kept once, with its "pending" tag; for example,
                                // pending id 7 and done ids 5 and 7 yield entries 7 (pending) and
                                // 5 (done).
                                if(pendingINstruct != null && pendingINstruct.getId().equals(doneInstruct.getId())){
                                    continue;
                                }
                                doneInstruct.setList("done");
                                dataList.add(doneInstruct);
                            }
                        }
                        // The timeout, failed and waiting buckets are appended unfiltered, so only
                        // the done bucket is checked against the pending id.
                        List<InstructResult> timeout = udpInstructBean.getTimeout();
                        if(timeout != null){
                            for(InstructResult doneInstruct : timeout){
                                doneInstruct.setList("timeout");
                                dataList.add(doneInstruct);
                            }
                        }
                        List<InstructResult> failed = udpInstructBean.getFailed();
                        if(failed != null){
                            for(InstructResult doneInstruct : failed){
                                doneInstruct.setList("failed");
                                dataList.add(doneInstruct);
                            }
                        }
                        List<InstructResult> waiting = udpInstructBean.getWaiting();
                        if(waiting != null){
                            for(InstructResult doneInstruct : waiting){
                                doneInstruct.setList("waiting");
                                dataList.add(doneInstruct);
                            }
                        }
                        // The final order depends only on `initTime`, not on bucket, so the bucket
                        // insertion order above does not survive the sort.
                        Collections.sort(dataList, new Comparator<InstructResult>() {
                                    @Override
                                    public int compare(InstructResult o1, InstructResult o2) {
                                        // Null entries compare equal to everything, so they stay
                                        // roughly in place instead of throwing during the sort.
                                        if(o1 == null || o2 == null){
                                            return 0;
                                        }
                                        if (o1.getInitTime() == o2.getInitTime()) {
                                            return 0;
                                        }
                                        // Returning -1 when o1 is later puts larger times first;
                                        // for example, times 5, 9 and 7 sort to 9, 7, 5. Equal
                                        // times compare as 0, and the stable list sort keeps their
                                        // insertion order.
                                        if (o1.getInitTime() > o2.getInitTime()) {
                                            return -1;
                                        }
                                        if (o1.getInitTime() < o2.getInitTime()) {
                                            return 1;
                                        }
                                        return 0;
                                    }
                                }
                        );
                        return dataList;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<InstructResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<InstructResult> nbInstructData) {
                        if (callBackListener == null) {
                            return;
                        }
                        // A null list goes to `onFail` and returns before `onComplete`, whereas a
                        // non-null list gets `onSuccess` followed by `onComplete`.
                        if (nbInstructData == null) {
                            callBackListener.onFail("数据为空");
                            return;
                        }
                        callBackListener.onSuccess(nbInstructData);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }
                        // Throwables from the request or from the `map` step are turned into a
                        // message by `NetWorkExceptionAPIs.getErrorMsg`, and `onComplete` follows
                        // so the listener can end its loading state on error too.
                        callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is the older-flow fetch; the response's `getData()` list is sorted in place and is
     * itself the value passed on.
     */
    private void getNBInstruct(final DeviceResult deviceResult, final CallBackListener<List<InstructResult>> callBackListener) {
        LgUtil.d("获取udp指令","：getNBInstruct（）-获取平台指令");
        NetworkRequest.getExtraInstance().getDeviceNBInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(),
                deviceResult.getDeviceid())
                .map(new Function<InstructData, List<InstructResult>>() {
                    @Override
                    public List<InstructResult> apply(InstructData instructData) throws Exception {
                        // The same list object from `instructData` is reordered and returned, so
                        // no copy is made here.
                        ArrayList<InstructResult> data = instructData.getData();
                        // This uses the same newest-first ordering as the UDP path, so both flows
                        // show instructions in matching order.
                        Collections.sort(data, new Comparator<InstructResult>() {
                                    @Override
                                    public int compare(InstructResult o1, InstructResult o2) {
                                        if(o1 == null || o2 == null){
                                            return 0;
                                        }
                                        if (o1.getInitTime() == o2.getInitTime()) {
                                            return 0;
                                        }
                                        if (o1.getInitTime() > o2.getInitTime()) {
                                            return -1;
                                        }
                                        if (o1.getInitTime() < o2.getInitTime()) {
                                            return 1;
                                        }
                                        return 0;
                                    }
                                }
                        );
                        return data;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<InstructResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<InstructResult> nbInstructData) {
                        if (callBackListener == null) {
                            return;
                        }
                        // This branch follows the same callback contract as the UDP fetch:
                        // `onFail` without `onComplete` for null, `onSuccess` then `onComplete`
                        // otherwise.
                        if (nbInstructData == null) {
                            callBackListener.onFail("数据为空");
                            return;
                        }
                        callBackListener.onSuccess(nbInstructData);
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }
                        // The error is reported with `onError` rather than `onFail`, so listeners
                        // can tell a transport or parse failure from an empty result.
                        callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除指令
     *
     * @param deviceResult
     * @param instruct
     * @param callBackListener
     */
    @Override
    public void deleteNBInstruct(DeviceResult deviceResult, InstructResult instruct, final CallBackListener callBackListener) {
        // This uses the same flow test as the fetch, so an instruction is deleted through the
        // endpoint set it was fetched from.
        if (DeviceUtil.isNewFlow(deviceResult)) {
            deleteUDPInstruct(deviceResult, instruct, callBackListener);
        } else {
            // This resolves to the private two-argument overload below, not a recursive call,
            // because the argument count differs.
            deleteNBInstruct(instruct, callBackListener);
        }
    }

    @Override
    public void retryNBInstruct(DeviceResult deviceResult, InstructResult instruct, final CallBackListener callBackListener) {
        LgUtil.d("设置coap", "NBInstructModel()");
        // Only the instruction id is sent with the address and token, and this call is made
        // whichever flow the device uses.
        Call<SuccessResult> call = NetworkRequest.getExtraInstance().retryUDPInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(),
                instruct.getId());
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                // Only a successful HTTP status reaches `onSuccess`, and unlike the fetch paths
                // none of these enqueue callbacks call `onComplete`.
                if (response.isSuccessful()) {
                    if (callBackListener != null)
                        callBackListener.onSuccess("成功");
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                // A network or conversion failure is reported as a message through `onError`.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
            }
        });
    }


    /**
     * 删除指令
     *
     * @param instruct
     * @param callBackListener
     */
    private void deleteNBInstruct(InstructResult instruct, final CallBackListener callBackListener) {
        // The older delete endpoint is keyed by the instruction id alone, with null passed as the
        // last argument.
        Call<SuccessResult> call = NetworkRequest.getExtraInstance()
                .deleteDeviceNBInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(), instruct.getId(), null);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (response.isSuccessful()) {
                    if (callBackListener != null)
                        callBackListener.onSuccess("成功");
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                // This reports failures the same way as retry, through `getErrorMsg` and
                // `onError`.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
            }
        });
    }

    private void deleteUDPInstruct(DeviceResult deviceResult, InstructResult instruct, final CallBackListener callBackListener) {
        // Both the whole instruction object and its bucket tag are sent; the tag was set by
        // `getUDPInstruct`, so an instruction built elsewhere may carry no tag.
        Call<SuccessResult> call = NetworkRequest.getExtraInstance()
                .deleteDeviceUDPInstruct(IPsUtil.getIpPort(), UserUtil.getRCToken(), deviceResult.getDeviceid(), instruct,instruct.getList());
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                if (response.isSuccessful()) {
                    if (callBackListener != null)
                        callBackListener.onSuccess("成功");
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (callBackListener == null) {
                    return;
                }
                // Failure handling here matches the other enqueue callbacks in this class.
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
            }
        });
    }
}
