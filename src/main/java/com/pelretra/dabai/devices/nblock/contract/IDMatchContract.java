/*
 * Contract for matching an account against a code; the model replies through an untyped callback,
 * and the view gets a boolean.
 */
package com.pelretra.dabai.devices.nblock.contract;

import com.pelretra.dabai.CallBackListener;

public interface IDMatchContract {

    interface Model{
        void matchID(String account, String code, CallBackListener back);
    }
    interface View{
        void matchID(boolean result);
    }
    interface Presenter{
        void matchID(String account,String code);
    }

}
