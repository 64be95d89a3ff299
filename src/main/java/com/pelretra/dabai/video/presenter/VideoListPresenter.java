/*
 * Bridges the model to the screen. Each callback checks that a view is still attached and
 * implements VideoListContract.View before calling it, so a reply that arrives after the screen
 * has gone is dropped. Errors are routed through onFail to share that same check.
 */
package com.pelretra.dabai.video.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.VideoResult;
import com.pelretra.dabai.video.contract.VideoListContract;
import com.pelretra.dabai.video.model.VideoListModel;

import java.util.ArrayList;

/**
 * Loads the guide list; onFail and onError both end in the view's getVideoListFail.
 */
public class VideoListPresenter extends BasePresenter implements VideoListContract.Presenter {

    /**
     * A new model per presenter; VideoListModel has no fields, so nothing is shared between
     * screens.
     */
    private VideoListContract.Model model = new VideoListModel();

    @Override
    public void getVideoList() {
        model.getVideoList(new CallBackListener<ArrayList<VideoResult>>() {
            @Override
            public void onSuccess(ArrayList<VideoResult> data) {
                // The instanceof check also covers a presenter attached to a screen of another
                // type, which would otherwise throw ClassCastException on the cast.
                if (isAttachView() && getView() instanceof VideoListContract.View) {
                    ((VideoListContract.View) getView()).getVideoListSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof VideoListContract.View) {
                    ((VideoListContract.View) getView()).getVideoListFail(fail);
                }
            }

            // There is no loading state to clear, so completion is ignored.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                onFail(error);
            }
        });
    }
}
