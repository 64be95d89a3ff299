/*
 * Declares the firmware download roles: a presenter takes device data plus a URL, MD5 and file
 * name, a model fetches and splits the file, and the view receives the packet list or a failure.
 */
package com.pelretra.dabai.devices.nblock.upgrade.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;

public interface DownloadFirmwareContract {
    interface View {
        void downLoadFirmwareState(boolean isSuccess, ArrayList<byte[]> packets);
    }

    interface Model {
        void downloadFirmware(String url, String md5, String packetName, CallBackListener listener);
    }

    interface Presenter {
        void downloadFirmware(DeviceResult deviceResult, String url, String md5, String packetName);
    }
}
