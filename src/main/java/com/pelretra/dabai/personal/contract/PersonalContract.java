/*
 * MVP contract for the signed-in user. The model only fetches the user info, and the view is
 * merely told that it arrived. The presenter also offers getRent, whose list or error message
 * reaches the view.
 */
package com.pelretra.dabai.personal.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.RentResut;

import java.util.ArrayList;

/**
 * 当前登录用户的信息
 */
public interface PersonalContract {
    interface Model {
        void getLoginUserInfo(CallBackListener callBackListener);
    }

    interface View {
        void showUserInfoSucc();

        void showRentSucc(ArrayList<RentResut> rentResuts);

        void showRentFail(String msg);
    }

    interface Presenter {
        void getLoginUserInfo();

        void getRent();
    }
}
