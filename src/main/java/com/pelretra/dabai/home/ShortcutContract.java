/*
 * Contract for loading a list of shortcut entries: the presenter starts the load, the model
 * reports to a CallBackListener, and the view receives either a list of SecurityShortcutResult or
 * a failure message.
 */
package com.pelretra.dabai.home;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;

import java.util.ArrayList;

public interface ShortcutContract {

    interface Presenter {
        void getShortcutList();
    }

    interface Model {
        void getShortcutList(CallBackListener callBack);
    }

    interface ShortcutView {
        void getShortcutListSuccess(ArrayList<SecurityShortcutResult> data);

        void getShortcutListFail(String failMsg);
    }
}
