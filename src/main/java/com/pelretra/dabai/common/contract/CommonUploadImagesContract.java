/*
 * Declares the model, view and presenter roles for uploading a list of local file paths. Results
 * return to the view either as a FileResult list or as a failure message.
 */
package com.pelretra.dabai.common.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.FileResult;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface CommonUploadImagesContract {
    interface Model {
        void uploadFile(ArrayList<String> filePathList, boolean isPrivateToMyself, String someone,CallBackListener<ArrayList<FileResult>> onStateListener);
        /**
         * Reactive form of the upload; the presenter shown here uses only the callback form above.
         */
        Observable<ArrayList<FileResult>> uploadImages(ArrayList<String> filePathList, boolean privateToMyself, String someone);
    }
    interface View{
        void postImageSuccess(ArrayList<FileResult> filePathList);
        void postImageFail(String msg);
    }
    interface  Presenter{
        void uploadFile(ArrayList<String> filePathList, boolean isPrivateToMyself, String someone);
    }
}
