/*
 * Contract for reading and setting a device's temporary authorization; the view receives two
 * booleans, one for the temporary state and one for authorization to the landlord.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.TempAuthParams;
import com.pelretra.dabai.bean.result.DeviceResult;

public interface TempAuthContract {
    interface Model {
        void getTempAuth(DeviceResult device, CallBackListener listener);
        void tempAuth(TempAuthParams authParams, CallBackListener listener);
    }

    interface View {
        void tempAuthState(boolean temp);
        void tempAuthtoLandlord(boolean authTolandlord);
    }

    interface Presenter {
        void getTempAuth(DeviceResult device);
        void tempAuth(TempAuthParams str);
    }

}
