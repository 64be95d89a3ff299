/*
 * Runs a checksum-verified download through DownloadFileModel and turns the outcome into a single
 * true or false for the attached view. onFail and onError both map to false, so the view cannot
 * tell a checksum mismatch from a network or disk error.
 */
package com.pelretra.dabai.welcome.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.welcome.contract.DownloadFileContract;
import com.pelretra.dabai.welcome.model.DownloadFileModel;

public class DownloadFilePresenter extends BasePresenter implements DownloadFileContract.Presenter {

    private DownloadFileContract.Model model;

    public DownloadFilePresenter() {
        super();
        // The model has no fields, so one instance can serve repeated calls.
        model=new DownloadFileModel();
    }

    @Override
    public void downloadFile(String url,String md5,String fileName) {
        model.downloadFile(url,md5,fileName, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The view may have been detached, or be of another type, by the time the
                // asynchronous result arrives; in that case the result is dropped.
                if (isAttachView()&&getView() instanceof DownloadFileContract.View){
                    ((DownloadFileContract.View)getView()).downLoadFile(true);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView()&&getView() instanceof DownloadFileContract.View){
                    ((DownloadFileContract.View)getView()).downLoadFile(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                if (isAttachView()&&getView() instanceof DownloadFileContract.View){
                    ((DownloadFileContract.View)getView()).downLoadFile(false);
                }
            }
        });
    }
}
