/*
 * Declares the contract for editing a permission-group list: the View gets a success flag, the
 * Presenter removes a user from a device map, and the Model sends patch operations by id, either
 * asynchronously or blocking.
 */
package com.pelretra.dabai.permission.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.ListPatchParams;

import java.util.ArrayList;
import java.util.HashMap;

public interface OperateListContract {

    interface View {

        //设备操作状态
        void onOperationSuccess(boolean state);
    }

    interface Presenter {

        void deleteUser(String username, HashMap<String, String> deviceListJsonObject);
    }

    interface Model {

        void operation(String id, ArrayList<ListPatchParams> patchParams, CallBackListener listener);

        boolean operationSync(String id, ArrayList<ListPatchParams> patchParams);
    }
}
