/*
 * Starts a weather request for an area code and hands either the result or an error text to the
 * attached weather view. Replies that arrive after the view has detached, or for a view without
 * the weather contract, are dropped.
 */
package com.pelretra.lease.home.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.WeatherResult;
import com.pelretra.lease.home.contract.WeatherContract;
import com.pelretra.lease.home.model.WeatherModel;

public class WeatherPresenter extends BasePresenter implements WeatherContract.Presenter {

    /**
     * The field is typed as the concrete weather model, not as the contract's Model interface.
     */
    private WeatherModel model = new WeatherModel();

    @Override
    public void getWeather(String adcode) {
        model.getWeather(adcode, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The raw listener delivers an Object; the cast holds because the weather model
                // passes only its WeatherResult to onSuccess.
                if (isAttachView() && getView() instanceof WeatherContract.View) {
                    ((WeatherContract.View)getView()).getWeatherSuccess((WeatherResult) data);
                }
            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof WeatherContract.View) {
                    ((WeatherContract.View)getView()).getWeatherFail(fail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                // HTTP error bodies and failed calls both end in getWeatherFail, so the view
                // handles them in the same way.
                if (isAttachView() && getView() instanceof WeatherContract.View) {
                    ((WeatherContract.View)getView()).getWeatherFail(error);
                }
            }
        });
    }
}
