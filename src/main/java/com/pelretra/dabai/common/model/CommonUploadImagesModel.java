/*
 * Uploads a list of local image files and hands back one result per file. uploadImages builds the
 * multipart request lazily and returns an Observable with no threads set; uploadFile runs it on
 * the io scheduler, moves the result to the Android main thread and forwards it to the listener.
 * The listener gets onSuccess with the whole list or onError, and onComplete follows in both
 * cases.
 */
package com.pelretra.dabai.common.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.FileResult;
import com.pelretra.dabai.common.contract.CommonUploadImagesContract;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.UserUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 公共模块的图片上传：所有图片在一个 multipart 请求里发往文件服务（端口 6090），返回每个文件的 uuid
 */
public class CommonUploadImagesModel implements CommonUploadImagesContract.Model {

    @Override
    public void uploadFile(ArrayList<String> filePathList, boolean isPrivateToMyself, String someone, CallBackListener<ArrayList<FileResult>> onStateListener) {
        // The upload runs on io, while every listener call runs on the main thread, so listeners
        // can update views directly.
        uploadImages(filePathList, isPrivateToMyself, someone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<FileResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<FileResult> fileResults) {
                        // A null listener is allowed: the upload still runs and its result is
                        // dropped.
                        if (onStateListener != null) {
                            onStateListener.onSuccess(fileResults);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is called by hand after onError because an Rx stream ends
                        // with one of the two, never both, so without it the listener would see no
                        // onComplete after a failure.
                        if (onStateListener != null) {
                            onStateListener.onError(NetWorkExceptionAPIs.getErrorMsg(e));
                            onStateListener.onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (onStateListener != null) {
                            onStateListener.onComplete();
                        }
                    }
                });
    }

    /**
     * The body is built on subscription, so a missing or empty path list ends in onError. The
     * returned Observable is not scheduled; callers choose the threads.
     */
    @Override
    public Observable<ArrayList<FileResult>> uploadImages(ArrayList<String> filePathList, boolean privateToMyself, String someone) {
        return Observable.defer(() -> {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each path becomes one part named "file" carrying its own file name, in list order;
            // two paths with the same file name give two parts with the same name.
            for (String path : filePathList) {
                File file = new File(path);
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
            // Because this runs inside defer, the token and username are read at each
            // subscription, so a resubscribe after a login change sends the current values.
            return NetworkRequest.getExtraInstance().uploadFileRx(IPsUtil.getIpWhitOtherPort(6090), UserUtil.getRCToken(),
                    UserUtil.getUsername(), privateToMyself, someone, builder.build());
        });
    }
}
