/*
 * MVP contract for the install guide list: the presenter asks the model, whose typed callback
 * delivers a list of VideoResult, and the view gets that list or a failure message.
 */
package com.pelretra.dabai.video.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.VideoResult;

import java.util.ArrayList;

/**
 * 安装教程列表
 */
public interface VideoListContract {
    interface Model {
        void getVideoList(CallBackListener<ArrayList<VideoResult>> callBackListener);
    }

    interface View {
        void getVideoListSuccess(ArrayList<VideoResult> data);

        void getVideoListFail(String message);
    }

    interface Presenter {
        void getVideoList();
    }
}
