/*
 * Fetches banner entries over the network and hands them to a CallBackListener, in three filtered
 * variants. Each method requests the banner list from the extra network instance and maps the
 * response on an IO thread to the image list of its first element, keeping only the entries its
 * filter allows. It then delivers the result, an error message or completion to the listener on
 * the Android main thread. With a null listener every callback returns at once, so the request
 * still runs but its outcome is dropped.
 */
package com.pelretra.dabai.banner.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.banner.contract.BannerContract;
import com.pelretra.dabai.bean.result.BannerListResult;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BannerModel implements BannerContract.Model{
    @Override
    public void getEnableBanners(CallBackListener<ArrayList<BannerListResult.BannerResult>> callBackListener) {
        NetworkRequest.getExtraInstance()
                .getBanners("http://images.example:6088/")
                .map(new Function<ArrayList<BannerListResult>, ArrayList<BannerListResult.BannerResult>>() {
                    @Override
                    public ArrayList<BannerListResult.BannerResult> apply(ArrayList<BannerListResult> bannerListResults) throws Exception {
                        // A new list is built for each response. An empty response array yields an
                        // empty list, and that list still reaches onSuccess.
                        ArrayList<BannerListResult.BannerResult> datas=new ArrayList<>();
                        if (bannerListResults.size()>0){
                            // Only the first element's image list is read; later elements are
                            // ignored.
                            BannerListResult bannerListResult = bannerListResults.get(0);
                            for (BannerListResult.BannerResult bannerResult:bannerListResult.getImglist()){
                                // Keeps enabled entries whose level is the string "3". For
                                // example, entries (1, "3"), (1, "2") and (0, "3") yield only the
                                // first. The level is compared as a string, so "03" does not
                                // match.
                                if (bannerResult.getEnable()==1&&bannerResult.getLevel().equals("3")){
                                    datas.add(bannerResult);
                                }
                            }
                        }
                        // An empty list is returned rather than an error, so no matching banners
                        // still counts as success.
                        return datas;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<BannerListResult.BannerResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<BannerListResult.BannerResult> bannerResults) {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        // The listener is held by this anonymous observer until the stream ends.
                        listener.onSuccess(bannerResults);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        // The Throwable becomes a display string through
                        // NetWorkExceptionAPIs.getErrorMsg, and the listener gets onFail, not
                        // onError.
                        String errorMsg= NetWorkExceptionAPIs.getErrorMsg(e);
                        listener.onFail(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        // RxJava never sends onComplete after onError, so onFail and onComplete
                        // never both reach the listener for one request.
                        listener.onComplete();
                    }
                });
    }

    @Override
    public void getDisableBanners(CallBackListener<ArrayList<BannerListResult.BannerResult>> callBackListener) {
        // Same pipeline as getEnableBanners, but it keeps every entry whose enable flag is 0,
        // whatever its level.
        NetworkRequest.getExtraInstance()
                .getBanners("http://images.example:6088/")
                .map(new Function<ArrayList<BannerListResult>, ArrayList<BannerListResult.BannerResult>>() {
                    @Override
                    public ArrayList<BannerListResult.BannerResult> apply(ArrayList<BannerListResult> bannerListResults) throws Exception {
                        ArrayList<BannerListResult.BannerResult> datas=new ArrayList<>();
                        if (bannerListResults.size()>0){
                            BannerListResult bannerListResult = bannerListResults.get(0);
                            for (BannerListResult.BannerResult bannerResult:bannerListResult.getImglist()){
                                // For example, entries with flags 1, 0, 0 give the last two; an
                                // entry with flag 1 is dropped at any level.
                                if (bannerResult.getEnable()==0){
                                    datas.add(bannerResult);
                                }
                            }
                        }
                        return datas;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<BannerListResult.BannerResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<BannerListResult.BannerResult> bannerResults) {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        listener.onSuccess(bannerResults);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        String errorMsg=NetWorkExceptionAPIs.getErrorMsg(e);
                        listener.onFail(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        listener.onComplete();
                    }
                });
    }

    @Override
    public void getAllBanners(CallBackListener<ArrayList<BannerListResult.BannerResult>> callBackListener) {
        // Same pipeline without a filter: the whole image list of the first element becomes the
        // result.
        NetworkRequest.getExtraInstance()
                .getBanners("http://images.example:6088/")
                .map(new Function<ArrayList<BannerListResult>, ArrayList<BannerListResult.BannerResult>>() {
                    @Override
                    public ArrayList<BannerListResult.BannerResult> apply(ArrayList<BannerListResult> bannerListResults) throws Exception {
                        ArrayList<BannerListResult.BannerResult> datas=new ArrayList<>();
                        if (bannerListResults.size()>0){
                            BannerListResult bannerListResult = bannerListResults.get(0);
                            // addAll copies the entry references into the new list, so removing
                            // items from the result leaves the response's own list unchanged.
                            datas.addAll(bannerListResult.getImglist());
                        }
                        return datas;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<BannerListResult.BannerResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<BannerListResult.BannerResult> bannerResults) {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        listener.onSuccess(bannerResults);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        String errorMsg=NetWorkExceptionAPIs.getErrorMsg(e);
                        listener.onFail(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        CallBackListener listener=callBackListener;
                        if (listener==null){
                            return;
                        }
                        listener.onComplete();
                    }
                });
    }
}
