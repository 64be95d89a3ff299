/*
 * Talks to the lease endpoints. One method fetches the lease list and the other resolves a lease
 * document's URL and then downloads it. The list request runs through RxJava, reversing the
 * server's order on the io thread before delivering the list on the main thread. The download has
 * two steps: a Retrofit call asks for the document list, then the first document's URL goes to a
 * lazily created DownloadFileModel along with the same listener. Every other outcome calls
 * onComplete on the listener right after the result.
 */
package com.pelretra.lease.houserescource.lease.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.LeaseDownloadURL;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.welcome.model.DownloadFileModel;
import com.pelretra.lease.houserescource.lease.contract.LeaseContract;
import com.pelretra.utils.SDCardUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaseModel implements LeaseContract.Model {

    /**
     * Created on the first successful URL lookup and reused for later downloads by the same
     * LeaseModel.
     */
    private DownloadFileModel downloadFileModel;

    @Override
    public void getLeaseList(int userType, String userMobile, CallBackListener<ArrayList<LeaseResult>> callBackListener) {
        NetworkRequest.getExtraInstance()
                .getLeaseList(IPsUtil.getIpWhitOtherPort(6039), UserUtil.getRCToken(), userType, userMobile)
                .doOnNext(new Consumer<ArrayList<LeaseResult>>() {
                    @Override
                    public void accept(ArrayList<LeaseResult> leaseResults) throws Exception {
                        // Reverses the server's order in place, without sorting by time as the
                        // rental and deposit models do.
                        Collections.reverse(leaseResults);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<LeaseResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<LeaseResult> leaseResults) {
                        // With a null listener, every callback here does nothing.
                        if (callBackListener == null) {
                            return;
                        }
                        if (leaseResults != null) {
                            callBackListener.onSuccess(leaseResults);
                            // onNext and onError each call onComplete themselves, so the
                            // Observer's own onComplete below does nothing. Calling it there as
                            // well would report completion twice on success.
                            callBackListener.onComplete();
                        } else {
                            // A null list is reported through onFail with a fixed message, not
                            // through onError.
                            callBackListener.onFail("未知错误");
                            callBackListener.onComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBackListener == null) {
                            return;
                        }
                        callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                        callBackListener.onComplete();
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    @Override
    public void downLoadLease(int userType, String flowId, CallBackListener callBackListener) {
        // This uses a plain Retrofit Call, and callBackListener is used below without a null
        // check, so callers have to pass one.
        Call<LeaseDownloadURL> downloadURLCall = NetworkRequest.getExtraInstance()
                .getDownLoadUrl(IPsUtil.getIpWhitOtherPort(6039), UserUtil.getRCToken(), userType, flowId);
        downloadURLCall.enqueue(new Callback<LeaseDownloadURL>() {
            @Override
            public void onResponse(Call<LeaseDownloadURL> call, Response<LeaseDownloadURL> response) {
                if (response.isSuccessful()) {
                    LeaseDownloadURL leaseDownloadURL = response.body();
                    // A body with a non-empty docs list is required, and only the first document
                    // is downloaded.
                    if (leaseDownloadURL != null && leaseDownloadURL.getDocs() != null && leaseDownloadURL.getDocs().size() != 0) {
                        LeaseDownloadURL.DocsBean docsBean = leaseDownloadURL.getDocs().get(0);
                        String url = docsBean.getFileUrl();
                        if (downloadFileModel == null) {
                            downloadFileModel = new DownloadFileModel();
                        }
                        // Files go into a fixed folder under the SD card path and are named by
                        // flowId plus ".pdf". For example, flowId "A1" is saved as A1.pdf, so
                        // fetching the same flowId again targets the same file name.
                        String tempFoldPath = SDCardUtil.getSDCradPath() + "租赁合同" + File.separator;
                        File tempFile = new File(tempFoldPath);
                        // mkdirs also creates any missing parent folders before the download
                        // writes into the path.
                        if (!tempFile.exists()) {
                            tempFile.mkdirs();
                        }
                        downloadFileModel.download(url, tempFoldPath, flowId + ".pdf", callBackListener);
                    } else {
                        // A missing body or an empty docs list is reported through onFail with a
                        // fixed message.
                        callBackListener.onFail("无内容下载");
                        callBackListener.onComplete();
                    }
                } else {
                    // A non-2xx status passes the server's error body text to onFail.
                    callBackListener.onFail(NetWorkExceptionAPIs.getErrorBody(response.errorBody()));
                    callBackListener.onComplete();
                }
            }

            // A network failure is reported as an error, followed by onComplete so the caller can
            // end its loading state.
            @Override
            public void onFailure(Call<LeaseDownloadURL> call, Throwable t) {
                callBackListener.onError(NetWorkExceptionAPIs.getErrorMsg(t));
                callBackListener.onComplete();
            }
        });
    }

}
