/*
 * MVP contract for loading other users' details, either several at once from a map or one by a
 * single key. The model offers each lookup in a plain form and a Sync form with the same callback
 * type. The view receives either a list or one user.
 */
package com.pelretra.dabai.personal.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.UserTimeResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查询其他用户的信息；Sync 方法供需要同步结果的模型使用
 */
public interface OtherPersonalContract {
    interface Model {
        void getUserListInfo(HashMap<String, String> userList, CallBackListener callBackListener);

        void getUserListInfoSync(HashMap<String, String> userList, CallBackListener callBackListener);

        void getUserInfo(String userPhone, CallBackListener callBackListener);

        void getUserInfoSync(String userPhone, CallBackListener callBackListener);
    }

    interface View {
        void showUserList(ArrayList<UserTimeResult> userList);

        /** {@code user} is null when the user could not be loaded. */
        void showUser(UserTimeResult user);
    }

    interface Presenter {
        void getUserListInfo(HashMap<String, String> hashMap);

        void getUserInfo(String uid);
    }
}
