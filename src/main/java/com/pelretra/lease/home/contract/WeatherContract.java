/*
 * Declares the model, view and presenter roles for fetching weather by an adcode; the view
 * receives either the parsed weather result or an error message.
 */
package com.pelretra.lease.home.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.WeatherResult;

public interface WeatherContract {

    interface Model {
        void getWeather(String adcode, CallBackListener callBackListener);
    }

    interface View {

        void getWeatherSuccess(WeatherResult weatherResult);

        void getWeatherFail(String errorMsg);

    }

    interface Presenter {

        void getWeather(String adcode);
    }

}
