package com.pelretra.dabai.devices.offlinelock.contract;

import com.pelretra.dabai.CallBackListener;

/**
 * Declares the presenter, model and view roles for binding a device by id, type and name; the
 * model reports through a CallBackListener and the view receives a boolean.
 */
public interface AddOfflineLockContract {
     interface Presenter{
        void bindDevice2RC(String deviceId,String type,String name);
     }

     interface Model {
         void bindDevice2RC(String deviceId, String type, String name, CallBackListener listener);
     }

     interface View {
         void showSuccess(boolean result);
     }
}
