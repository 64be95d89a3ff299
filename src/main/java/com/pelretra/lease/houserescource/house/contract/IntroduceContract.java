/*
 * Wires a single fetch of a list of strings: the model delivers it through a typed listener, and
 * the view gets either the list or a failure text.
 */
package com.pelretra.lease.houserescource.house.contract;

import com.pelretra.dabai.CallBackListener;

import java.util.ArrayList;

public interface IntroduceContract {

    interface Model {
        void getIntroduce(CallBackListener<ArrayList<String>> callBackListener);
    }

    interface View {
        void getIntroduceSuccess(ArrayList<String> result);

        void getIntroduceFail(String text);
    }

    interface Presenter {
        void getIntroduce();
    }
}
