/*
 * Connects the upload contract: uploadFile hands the path list to CommonUploadImagesModel and
 * turns its callbacks into view calls. Results reach the view only while one is attached and it
 * implements CommonUploadImagesContract.View, because the raw BasePresenter gives getView() no
 * contract type.
 */
package com.pelretra.dabai.common.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.FileResult;
import com.pelretra.dabai.common.contract.CommonUploadImagesContract;
import com.pelretra.dabai.common.model.CommonUploadImagesModel;

import java.util.ArrayList;

public class CommonUploadImagesPresenter extends BasePresenter implements CommonUploadImagesContract.Presenter {
    private CommonUploadImagesContract.Model model;

    public CommonUploadImagesPresenter() {
        model = new CommonUploadImagesModel();
    }

    @Override
    public void uploadFile(ArrayList<String> filePathList, boolean isPrivateToMyself, String someone) {
        model.uploadFile(filePathList, isPrivateToMyself, someone, new CallBackListener<ArrayList<FileResult>>() {
            @Override
            public void onSuccess(ArrayList<FileResult> data) {
                // The instanceof check is required because getView() is untyped here; an attached
                // view that lacks the contract interface receives nothing.
                if (isAttachView() && getView() instanceof CommonUploadImagesContract.View) {
                    ((CommonUploadImagesContract.View) getView()).postImageSuccess(
                            data);
                }
            }


            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof CommonUploadImagesContract.View) {
                    ((CommonUploadImagesContract.View) getView()).postImageFail(fail);
                }
            }


            // Completion triggers no view action; the view learns that an upload has ended only
            // through the success or failure call.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                // Transport errors reach the view the same way as server failures, through
                // postImageFail, so the view cannot tell them apart.
                if (isAttachView() && getView() instanceof CommonUploadImagesContract.View) {
                    ((CommonUploadImagesContract.View) getView()).postImageFail(error);
                }
            }
        });

    }
}
