/*
 * Contract for loading help entries: getHelp takes no input, the model returns an ArrayList of
 * NBLockHelpResult, and the view gets that list or a failure message.
 */
package com.pelretra.dabai.devices.nblock.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.NBLockHelpResult;

import java.util.ArrayList;

public interface NBLockHelpContract {
    interface Model {
        void getHelp(CallBackListener<ArrayList<NBLockHelpResult>> callBackListener);
    }

    interface View {
        void getHelpSuccess(ArrayList<NBLockHelpResult> arrayList);

        void gethelpFail(String msg);
    }

    interface Presenter {
        void getHelp();
    }
}
