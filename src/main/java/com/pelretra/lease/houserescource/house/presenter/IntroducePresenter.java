/*
 * Loads a list of introduction strings from `IntroduceModel` and hands it to the attached
 * `IntroduceContract.View`. Fail and error messages both go to `getIntroduceFail`.
 */
package com.pelretra.lease.houserescource.house.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.lease.houserescource.house.contract.IntroduceContract;
import com.pelretra.lease.houserescource.house.model.IntroduceModel;

import java.util.ArrayList;

public class IntroducePresenter extends BasePresenter implements IntroduceContract.Presenter {
    /**
     * Package-private, unlike the other presenters' model fields; each call brings its own
     * listener.
     */
    IntroduceContract.Model model = new IntroduceModel();

    @Override
    public void getIntroduce() {
        model.getIntroduce(new CallBackListener<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> data) {
                // Results that arrive after the view detaches, or for a view of another type, are
                // dropped.
                if (isAttachView() && getView() instanceof IntroduceContract.View) {
                    ((IntroduceContract.View) getView()).getIntroduceSuccess(data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof IntroduceContract.View) {
                    ((IntroduceContract.View) getView()).getIntroduceFail(fail);
                }
            }

            // Completion sends nothing to the view.
            @Override
            public void onComplete() {

            }

            // Errors are passed to the view as a failure.
            @Override
            public void onError(String error) {
                if (isAttachView() && getView() instanceof IntroduceContract.View) {
                    ((IntroduceContract.View) getView()).getIntroduceFail(error);
                }
            }
        });
    }
}
