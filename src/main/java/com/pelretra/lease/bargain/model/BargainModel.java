/*
 * Fetches an online lease URL and creates an offline lease record over the network, reporting each
 * outcome to a CallBackListener. The URL request is a single Retrofit call. Its callback maps the
 * body, a null body or an HTTP error to onSuccess or onFail, and follows each with onComplete.
 * Lease creation is an RxJava chain: contract images are uploaded through a lazily created upload
 * model, and the returned file ids become URLs stored on the lease params. Only then is the lease
 * posted. Network work runs on an io thread, and the listener is called on the Android main
 * thread.
 */
package com.pelretra.lease.bargain.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.LeaseParams;
import com.pelretra.dabai.bean.result.BargainURLResult;
import com.pelretra.dabai.bean.result.FileResult;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.common.model.CommonUploadImagesModel;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.bargain.contract.BargainContract;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BargainModel implements BargainContract.Model {
    /**
     * Created on the first createOfflineLease call and reused by later calls.
     */
    private CommonUploadImagesModel model;

    @Override
    public void getOnlineLeaseUrl(String leaseId, final CallBackListener<String> callBackListener) {
        NetworkRequest.getExtraInstance().getBargainUrl(IPsUtil.getIpWhitOtherPort(6039),UserUtil.getRCToken(),leaseId).enqueue(new Callback<BargainURLResult>() {
            @Override
            public void onResponse(Call<BargainURLResult> call, Response<BargainURLResult> response) {
                // A null listener means nobody is waiting for the result, so the response is
                // dropped; onFailure makes the same check.
                if (callBackListener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    BargainURLResult urlResult = response.body();
                    // A successful status with an empty body is reported as a failure with a fixed
                    // message, so the caller never receives a null URL.
                    if (urlResult != null) {
                        callBackListener.onSuccess(urlResult.getUrl());
                        callBackListener.onComplete();
                    } else {
                        callBackListener.onFail("请求失败");
                        callBackListener.onComplete();
                    }
                } else {
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onFailure(Call<BargainURLResult> call, Throwable t) {
                if (callBackListener!=null){
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorMsg(t));
                    callBackListener.onComplete();
                }
            }
        });
    }

    @Override
    public void createOfflineLease(ArrayList<String> contractImages,String leaseId, final LeaseParams data, final CallBackListener<LeaseResult> callBackListener) {
        if (model == null) {//公共模块的图片上传接口
            model = new CommonUploadImagesModel();
        }
        // data must be non-null, because its tenant id is read before the upload starts.
        model.uploadImages(contractImages, false, data.getTenantid())//上传图片
                .flatMap(new Function<ArrayList<FileResult>, ObservableSource<LeaseResult>>() {
                    @Override
                    public ObservableSource<LeaseResult> apply(ArrayList<FileResult> fileResults) throws Exception {
                        // Each uploaded file's uuid is appended to a fixed files base path, so
                        // three uploaded files yield a pact list of three URLs in upload order.
                        ArrayList<String> pact = new ArrayList<>();
                        for (FileResult result : fileResults) {
                            String imageUrl = "http://files.lease-demo.example:6090/v1/files/" + result.getUuid();
                            pact.add(imageUrl);
                        }
                        // An empty upload result aborts the chain, and the thrown exception
                        // reaches onError below, so no lease is posted without images.
                        if (pact.size() == 0) {
                            throw new IllegalAccessException("上传图片失败");
                        }
                        data.setPact(pact);
                        // The lease is posted only after pact is set, because the request sends
                        // the same mutated data object.
                        return NetworkRequest.getExtraInstance().createOfflineLease(IPsUtil.getIpWhitOtherPort(6039), UserUtil.getRCToken(), data);//上报租住信息
                    }
                }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LeaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LeaseResult leaseResult) {//创建租客成功
                if (callBackListener != null) {
                    callBackListener.onSuccess(leaseResult);
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBackListener != null) {
                    callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                    callBackListener.onComplete();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
