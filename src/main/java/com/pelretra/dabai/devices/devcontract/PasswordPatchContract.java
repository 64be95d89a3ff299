/*
 * Contract for adding, deleting and syncing a device's credentials of several kinds: fingerprint,
 * ID, digital, NFC and face. Presenter calls carry the device plus strings describing the
 * credential and its validity window, while the model works on OperateParams. Every outcome
 * reaches the view as a bare success or a failure message, with no data.
 */
package com.pelretra.dabai.devices.devcontract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.ArrayList;

public interface PasswordPatchContract {
    interface Model {
        /**
         * Takes one OperateParams per change; the sync method below takes a list of them, while
         * the presenter's sync receives DevicePasswordResult entries, so an implementation has to
         * convert between the two types.
         */
        void patchPassword(DeviceResult device, OperateParams operateParams, CallBackListener listener);

        //本地密码同步
        void syncLocalPassword(DeviceResult device, ArrayList<OperateParams> localPassword,
                               CallBackListener callBackListener);
    }

    interface View {
        /**
         * Neither callback carries data, so the view cannot tell which add or delete call
         * succeeded.
         */
        void operateResultSuccess();

        void operateResultFail(String msg);
    }

    interface Presenter {
        //添加删除密码
        void addFingerprintPassword(DeviceResult device, String time, String fingerprint,
                                    String startTime, String endTime, String policy,
                                    String workdays, String scope);

        /**
         * The ID, digital and NFC add methods take the same window, policy and scope strings as
         * the fingerprint one, minus workdays.
         */
        void addIdPassword(DeviceResult device, String time, String idPassword,
                           String startTime, String endTime, String policy,
                           String scope);

        void addDigitalPassword(DeviceResult device, String time, String digitalPassword,
                                String startTime, String endTime, String policy,
                                String scope);

        void addNfCPassword(DeviceResult device, String time, String NFCPassword,
                            String startTime, String endTime, String policy,
                            String scope);

        /**
         * The remote add variants mirror the local ones without a workdays argument, sharing the
         * same time, window, policy and scope strings.
         */
        void addRemoteFingerprintPassword(DeviceResult device, String time, String fingerprint,
                                          String startTime, String endTime, String policy
                , String scope);

        void addRemoteIDPassword(DeviceResult device, String time, String idPassword,
                                 String startTime, String endTime, String policy
                , String scope);

        void addRemoteDigitalPassword(DeviceResult device, String time, String digitalPassword,
                                      String startTime, String endTime, String policy
                , String scope);

        void addRemoteNfCPassword(DeviceResult device, String time, String NFCPassword,
                                  String startTime, String endTime, String policy
                , String scope);

        //远程设置人脸添加
        void addRemoteFacePassword(DeviceResult device, String iso, String picbase64,
                                   String startTime, String endTime, String policy
                , String scope, String picFileMd5, String uri, boolean isWhite);

        /**
         * Each delete takes the device, a time string and the credential identifier, with no
         * validity window.
         */
        void deleteFingerprintPassword(DeviceResult device, String time, String fingerprint);

        void deleteIdPassword(DeviceResult device, String time, String idPassword);

        void deleteDigitalPassword(DeviceResult device, String time, String digitalPassword);

        void deleteNfcPassword(DeviceResult device, String time, String NFCPassword);

        void deleteFacePassword(DeviceResult device, String time, String facePassword);

        void deleteUser(DeviceResult device, String time, String user);

        /**
         * The Direct deletes have the same parameters as the plain deletes above and cover
         * digital, ID, fingerprint and NFC, but not face or user.
         */
        void deleteDigitalPasswordDirect(DeviceResult device, String time, String digitalPassword);

        void deleteIdPasswordDirect(DeviceResult device, String time, String idPassword);

        void deleteFingerprinPasswordDirect(DeviceResult device, String time, String fingerprintPassword);

        void deleteNFCPasswordDirect(DeviceResult device, String time, String NFCPassword);

        //本地密码同步
        void syncLocalPassword(DeviceResult device, ArrayList<DevicePasswordResult> passwordResults);
    }

}
