/*
 * Turns each credential add or delete request for a selected device into an OperateParams record,
 * hands it to the password model, and passes the model's outcome on to the attached view. Every
 * public method copies the device id and device type from the DeviceResult, fills in the fields
 * for that credential, and sets an operate string that names the command. Only syncLocalPassword
 * sends a batch, through model.syncLocalPassword; all other methods send one record at a time
 * through model.patchPassword. Results come back through a CallBackListener: onSuccess becomes
 * operateResultSuccess, onFail and onError both become operateResultFail, and onComplete does
 * nothing. The *Direct delete variants pass listeners that ignore every outcome, and several add
 * paths pad the password with fullHexFF before sending it.
 */
package com.pelretra.dabai.devices.devpresenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devmodel.PasswordPatchModel;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;

/**
 * 密码增删操作
 */
public class PasswordPatchPresenter extends BasePresenter implements PasswordPatchContract.Presenter {

    /**
     * Model that performs the requests. It is assigned once in the constructor and nowhere else,
     * so every call in this presenter goes through the same PasswordPatchModel instance.
     */
    private PasswordPatchContract.Model model;

    /**
     * No view is passed in here. The callbacks read the view from BasePresenter through getView(),
     * and a result reaches a view only if isAttachView() is true when the callback fires.
     */
    public PasswordPatchPresenter() {
        this.model = new PasswordPatchModel();
    }

    /**
     * 同步本地密码
     *
     * @param mSelectDevice
     * @param list
     */
    @Override
    public void syncLocalPassword(DeviceResult mSelectDevice, ArrayList<DevicePasswordResult> list) {
        // Builds one OperateParams per stored password, in the same order as list. An empty list
        // gives an empty batch, which is still handed to the model.
        ArrayList<OperateParams> operateParams = new ArrayList<>();
        // Each entry reuses the selected device's id and type. Only the credential fields come
        // from the stored password.
        for (DevicePasswordResult passwordResult : list) {
            OperateParams operate = new OperateParams();
            operate.setDeviceid(mSelectDevice.getDeviceid());
            operate.setType(mSelectDevice.getDevicetype());
            operate.setNickname(passwordResult.getNickname());
            // The password is lowercased and then padded to 20 characters with 'f' by fullHexFF.
            // For example, "AB12" becomes "ab12" followed by sixteen 'f'. A null password throws
            // NullPointerException at toLowerCase.
            operate.setPassword(fullHexFF(passwordResult.getPassword().toLowerCase()));
            operate.setStarttime(passwordResult.getStarttime());
            operate.setEndtime(passwordResult.getEndtime());
            operate.setLooptime(passwordResult.getLooptime());
            operate.setTimes(passwordResult.getTimes());

            // Maps the stored credential type to the same add command that the single-add methods
            // use. A type outside these four leaves operate unset on that entry. A null type
            // throws NullPointerException, because a switch on a String calls hashCode.
            switch (passwordResult.getType()) {
                case "idcard":
                    operate.setOperate("addidpassword");
                    break;
                case "nfc":
                    operate.setOperate("addnfcpassword");
                    break;
                case "digital":
                    operate.setOperate("adddigitalpassword");
                    break;
                case "fingerprint":
                    operate.setOperate("addfingerprintpassword");
                    break;
            }
            // The entry is added whether or not the switch matched, so the batch always has
            // exactly one record per input password.
            operateParams.add(operate);
        }
        // The whole batch goes to the model with a single listener. Each callback on that listener
        // is reported to the view the same way as in the single-add methods.
        model.syncLocalPassword(mSelectDevice, operateParams, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                // getView() is cast to the contract view with no type check. The isAttachView()
                // guard only drops results that arrive while no view is attached; in that case
                // nothing is shown.
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            // onComplete is empty here and in every listener below, so only success, fail and
            // error ever reach the view.
            @Override
            public void onComplete() {

            }

            // Errors go to the same operateResultFail as ordinary failures, so the view receives
            // only the message string and cannot tell the two apart.
            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 离线数字密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param start
     * @param end
     * @param looper
     * @param time
     */
    @Override
    public void addRemoteDigitalPassword(DeviceResult mSelectDevice, String password, String nickname,
                                         String start, String end, String looper, String time) {
        // Remote variant of the digital add. Unlike addDigitalPassword, the password is sent
        // exactly as given, with no padding and no lowercasing.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        operate.setPassword(password);
        operate.setStarttime(start);
        operate.setEndtime(end);
        operate.setLooptime(looper);
        // Start, end, loop and times strings are passed through unchanged; no parsing or range
        // check happens in this presenter.
        operate.setTimes(time);
        operate.setOperate("remoteadddigitalpassword");
        // Single-record path: every method except syncLocalPassword calls patchPassword with a
        // fresh anonymous listener.
        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 在线密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param startTime
     * @param endTime
     * @param looperTime
     * @param numOfTimes
     */
    @Override
    public void addDigitalPassword(DeviceResult mSelectDevice, String password, String nickname, String startTime, String endTime, String looperTime, String numOfTimes) {
        // Online digital add. It differs from addRemoteDigitalPassword only in the padding applied
        // below and in the operate string.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        // Padded to 20 characters. "123456" has length 6, so 14 'f' are appended, giving
        // "123456ffffffffffffff". Input of 20 or more characters is only lowercased.
        operate.setPassword(fullHexFF(password));
        operate.setStarttime(startTime);
        operate.setEndtime(endTime);
        operate.setLooptime(looperTime);
        operate.setTimes(numOfTimes);
        operate.setOperate("adddigitalpassword");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 添加NFC密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param numOfTimes
     * @param startTime
     * @param endTime
     * @param looper
     */
    @Override
    public void addNfCPassword(DeviceResult mSelectDevice, String password, String nickname, String numOfTimes, String startTime, String endTime, String looper) {
        // Parameter order differs from addDigitalPassword: numOfTimes comes before startTime here.
        // Callers must follow this signature, or the values land in the wrong fields.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        // NFC passwords go through the same 20-character 'f' padding as online digital passwords.
        operate.setPassword(fullHexFF(password));
        operate.setOperate("addnfcpassword");
        operate.setStarttime(startTime);
        operate.setEndtime(endTime);
        operate.setLooptime(looper);
        operate.setTimes(numOfTimes);

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 离线NFC密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param start
     * @param end
     * @param looper        不使用，循环时间固定为"0"
     * @param times
     */
    @Override
    public void addRemoteNfCPassword(DeviceResult mSelectDevice, String password, String nickname, String start, String end, String looper, String times) {
        // Remote NFC add. The looper argument is accepted but never read.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        // Sent unpadded, as with the other remote digital and ID adds.
        operate.setPassword(password);
        operate.setStarttime(start);
        operate.setEndtime(end);
        // Loop time is fixed at "0" whatever looper holds.
        operate.setLooptime("0");
        operate.setTimes(times);
        operate.setOperate("remoteaddnfcpassword");

        // The callbacks here also check instanceof, so a view that does not implement the contract
        // is skipped instead of causing a ClassCastException.
        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView() && getView() instanceof PasswordPatchContract.View)
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView() && getView() instanceof PasswordPatchContract.View)
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView() && getView() instanceof PasswordPatchContract.View)
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 离线身份证密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param start
     * @param end
     * @param looper        不使用，循环时间固定为"0"
     * @param times
     */
    @Override
    public void addRemoteIDPassword(DeviceResult mSelectDevice, String password, String nickname, String start, String end, String looper, String times) {
        // Remote ID-card add. It follows the same pattern as addRemoteNfCPassword: the password is
        // unpadded, looper is ignored, and the view is type-checked before use.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        operate.setPassword(password);
        operate.setStarttime(start);
        operate.setEndtime(end);
        // Fixed loop time of "0", so the looper parameter has no effect on the request.
        operate.setLooptime("0");
        operate.setTimes(times);
        operate.setOperate("remoteaddidpassword");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView() && getView() instanceof PasswordPatchContract.View)
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView() && getView() instanceof PasswordPatchContract.View)
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView() && getView() instanceof PasswordPatchContract.View)
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 身份证密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param time
     * @param start
     * @param end
     * @param looper
     */
    @Override
    public void addIdPassword(DeviceResult mSelectDevice, String password, String nickname, String time, String start, String end, String looper) {
        // time (the count of uses) comes second, before start. This matches addFingerprintPassword
        // but not addDigitalPassword.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        // Padded and lowercased to 20 characters, like the other online adds.
        operate.setPassword(fullHexFF(password));
        operate.setOperate("addidpassword");
        operate.setStarttime(start);
        operate.setEndtime(end);
        operate.setLooptime(looper);
        operate.setTimes(time);

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 指纹密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param time
     * @param start
     * @param end
     * @param looper
     * @param compel        仅为"1"时才设置
     */
    @Override
    public void addFingerprintPassword(DeviceResult mSelectDevice, String password, String nickname, String time, String start, String end, String looper, String compel) {
        // The compel value is logged before it is checked. A null compel prints as "null" here and
        // then throws at the equals call below.
        LgUtil.d("PasswordPatchPresenter", "addFingerprintPassword:" + compel);
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        // Fingerprint data is padded with 'f' to 20 characters before sending.
        operate.setPassword(fullHexFF(password));
        operate.setOperate("addfingerprintpassword");
        operate.setStarttime(start);
        operate.setEndtime(end);
        operate.setLooptime(looper);
        operate.setTimes(time);
        // compel is set only when it is exactly "1". Any other value leaves the field unset on
        // OperateParams, and a null compel throws NullPointerException from equals.
        if (compel.equals("1")) {
            operate.setCompel(compel);
        }
        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 离线指纹密码
     *
     * @param mSelectDevice
     * @param password
     * @param nickname
     * @param start
     * @param end
     * @param looper
     * @param times
     */
    @Override
    public void addRemoteFingerprintPassword(DeviceResult mSelectDevice, String password, String nickname, String start, String end, String looper, String times) {
        // Remote fingerprint add. It is the only remote add that pads the password, and it passes
        // looper through instead of forcing "0".
        LgUtil.d("PasswordPatchPresenter", "addRemoteFingerprintPassword:");
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nickname);
        // Same padding as the online fingerprint path, so "ab" becomes "ab" followed by eighteen
        // 'f'.
        operate.setPassword(fullHexFF(password));
        operate.setOperate("remoteaddfingerprintpassword");
        operate.setStarttime(start);
        operate.setEndtime(end);
        operate.setLooptime(looper);
        operate.setTimes(times);
        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 在线人脸识别、或离线人脸识别
     *
     * @param mSelectDevice
     * @param faceStr
     * @param nickname
     * @param name
     * @param targetType
     * @param times
     * @param start
     * @param end
     * @param looper
     * @param onLine        true 为在线，false 为离线
     */
    @Override
    public void addRemoteFacePassword(DeviceResult mSelectDevice, String faceStr, String nickname, String name, String targetType, String times, String start, String end, String looper, boolean onLine) {
        // Face add. It is the only add that sets name and targettype on the request.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setName(name);
        operate.setNickname(nickname);
        // The face data string travels in the password field unchanged. fullHexFF is not applied.
        operate.setPassword(faceStr);
        operate.setTargettype(targetType);
        // onLine chooses the command: true sends addfacepassword and false sends
        // remoteaddfacepassword. All other fields are identical for both.
        if (onLine) {
            operate.setOperate("addfacepassword");
        } else {
            operate.setOperate("remoteaddfacepassword");
        }
        operate.setStarttime(start);
        operate.setEndtime(end);
        operate.setLooptime(looper);
        operate.setTimes(times);

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 删除数字密码
     *
     * @param mSelectDevice
     * @param pass
     * @param nick
     */
    @Override
    public void deleteDigitalPassword(DeviceResult mSelectDevice, String pass, String nick) {
        // Delete by nickname and password. The password is sent as given; none of the delete paths
        // apply fullHexFF.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nick);
        operate.setPassword(pass);
        // Only device id, type, nickname, password and operate are set. The time fields stay at
        // whatever OperateParams defaults to.
        operate.setOperate("deletedigitalpassword");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 直接删除数字密码，不回调界面
     *
     * @param mSelectDevice
     * @param pass
     * @param nick
     */
    @Override
    public void deleteDigitalPasswordDirect(DeviceResult mSelectDevice, String pass, String nick) {
        // Same request fields as deleteDigitalPassword, but with a distinct operate string.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nick);
        operate.setPassword(pass);
        operate.setOperate("deletedigitalpassworddirect");

        // The listener ignores every outcome, so the view gets no success or failure for this call
        // and any error is dropped here.
        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
            }

            @Override
            public void onFail(String error) {
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * 删除NFC密码
     *
     * @param mSelectDevice
     * @param pass
     * @param nick
     */
    @Override
    public void deleteNfcPassword(DeviceResult mSelectDevice, String pass, String nick) {
        // NFC delete. The request has the same shape as the digital delete, with a different
        // operate string.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nick);
        operate.setPassword(pass);
        operate.setOperate("deletenfcpassword");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * delete NFc password Direct
     *
     * @param mSelectDevice
     * @param pass
     * @param nick
     */
    @Override
    public void deleteNFCPasswordDirect(DeviceResult mSelectDevice, String pass, String nick) {
        // Direct NFC delete. Like the other *Direct methods, its listener is entirely empty.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nick);
        operate.setPassword(pass);
        operate.setOperate("deletenfcpassworddirect");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
            }

            @Override
            public void onFail(String error) {
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * 删除人脸密码
     *
     * @param mSelectDevice
     * @param pass
     * @param nick
     */
    @Override
    public void deleteFacePassword(DeviceResult mSelectDevice, String pass, String nick) {
        // Face delete. pass carries the stored face value in the password field, unpadded.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(nick);
        operate.setPassword(pass);
        operate.setOperate("deletefacepassword");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 删除身份证密码
     *
     * @param mSelectDevice
     * @param unlockPass
     * @param selectPasswordNik
     */
    @Override
    public void deleteIdPassword(DeviceResult mSelectDevice, String unlockPass, String selectPasswordNik) {
        // ID-card delete. selectPasswordNik fills the nickname field and unlockPass fills the
        // password field.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(selectPasswordNik);
        operate.setPassword(unlockPass);
        operate.setOperate("deleteidpassword");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 直接删除身份证密码，不回调界面
     *
     * @param mSelectDevice
     * @param unlockPass
     * @param selectPasswordNik
     */
    @Override
    public void deleteIdPasswordDirect(DeviceResult mSelectDevice, String unlockPass, String selectPasswordNik) {
        // Direct ID-card delete. It has the same fields as deleteIdPassword, and its results are
        // never reported.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(selectPasswordNik);
        operate.setPassword(unlockPass);
        operate.setOperate("deleteidpassworddirect");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
            }

            @Override
            public void onFail(String error) {
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * 删除指纹密码
     *
     * @param mSelectDevice
     * @param unlockPass
     * @param selectPasswordNik
     */
    @Override
    public void deleteFingerprintPassword(DeviceResult mSelectDevice, String unlockPass, String selectPasswordNik) {
        // Fingerprint delete. It is the only delete whose callbacks also write debug logs.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(selectPasswordNik);
        operate.setPassword(unlockPass);
        operate.setOperate("deletefingerprintpassword");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                // bean.toString() runs before the view check, so a null bean throws
                // NullPointerException and the view is not told of the success.
                LgUtil.d("PasswordManagementActivity", ":正在发送删除指令----删除指纹成功" + bean.toString());
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                // The log line does not include the error text; the text reaches the view only
                // through operateResultFail.
                LgUtil.d("PasswordManagementActivity", ":正在发送删除指令----删除指纹失败");
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                // Unlike the fail branch, the error branch logs the message text.
                LgUtil.d("PasswordManagementActivity", ":正在发送删除指令----删除指纹错误：" + s);
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 直接删除指纹密码，不回调界面
     *
     * @param mSelectDevice
     * @param unlockPass
     * @param selectPasswordNik
     */
    @Override
    public void deleteFingerprinPasswordDirect(DeviceResult mSelectDevice, String unlockPass, String selectPasswordNik) {
        // Direct fingerprint delete. The listener is empty, so neither the log lines nor the view
        // calls of deleteFingerprintPassword happen here.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        operate.setNickname(selectPasswordNik);
        operate.setPassword(unlockPass);
        operate.setOperate("deletefingerprintpassworddirect");

        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
            }

            @Override
            public void onFail(String error) {
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * 删除用户
     *
     * @param mSelectDevice
     * @param phoneNumber
     * @param pgroup
     */
    @Override
    public void deleteUser(DeviceResult mSelectDevice, String phoneNumber, String pgroup) {
        // User delete. It identifies the user by phone number and pgroup, and it sets no nickname
        // or password.
        OperateParams operate = new OperateParams();
        operate.setDeviceid(mSelectDevice.getDeviceid());
        operate.setType(mSelectDevice.getDevicetype());
        // phoneNumber is stored as given, with no formatting or validation in this presenter.
        operate.setPhonenumber(phoneNumber);
        operate.setOperate("deleteuser");
        operate.setPgroup(pgroup);

        // It reuses patchPassword even though no password is involved; results reach the view the
        // same way as the password operations.
        model.patchPassword(mSelectDevice, operate, new CallBackListener() {
            @Override
            public void onSuccess(Object bean) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultSuccess();
            }

            @Override
            public void onFail(String error) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(error);
            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s) {
                if (isAttachView())
                    ((PasswordPatchContract.View) getView()).operateResultFail(s);
            }
        });
    }

    /**
     * 不足20位时在末尾补"f"，并转为小写
     */
    private String fullHexFF(String pass) {
        // Right-pads pass with 'f' to a minimum length of 20 and lowercases the result. It is used
        // by the online adds, remote fingerprint and batch sync.
        String address;
        // A null pass throws NullPointerException here.
        int len = pass.length();
        StringBuilder stringBuffer = new StringBuilder(pass);
        // Appends 20 - len characters, so the output length is max(len, 20). For example, len 8
        // gives 12 'f' and a length of 20; len 25 appends nothing.
        if (len < 20) {
            for (int i = 0; i < (20 - len); i++) {
                stringBuffer.append("f");
            }
        }
        address = stringBuffer.toString();
        // Lowercasing happens after padding, so uppercase hex in the input comes out lowercase.
        // The appended 'f' are already lowercase.
        return address.toLowerCase();
    }
}
