/*
 * Unbinds a device in one of two ways, both sent with the user's token and reported to a
 * CallBackListener, with onComplete after each outcome. The plain unbind sends the device id and a
 * params body carrying only the device type, and on success also deletes the device's cached
 * offline lock records from the local database. The remote unbind issues a generic device
 * operation instead and touches no local data.
 */
package com.pelretra.dabai.devices.devmodel;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.OfflineLockRecordResultDao;
import com.pelretra.dabai.devices.devcontract.UnbindDeviceContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceUnbindModel implements UnbindDeviceContract.Model {
    @Override
    public void unbindDevice(final DeviceResult result, final CallBackListener listener) {
        // Only the type goes in the body; the device id is passed as a separate argument.
        BindSensor2RCParams params = new BindSensor2RCParams();
        params.setType(result.getDevicetype());

        NetworkRequest.getMainInstance().unbindDevice(UserUtil.getRCToken(), result.getDeviceid(), params)
                .enqueue(new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        if (listener == null) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            // Drop the cached offline records of an unbound lock
                            if (result.getDevicetype().endsWith("lock")) {
                                List<OfflineLockRecordResult> offlineLockRecordResults = DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao()
                                        .queryBuilder().where(OfflineLockRecordResultDao.Properties.DeviceId.eq(result.getDeviceid()))
                                        .list();
                                // deleteInTx removes all the queried records in one transaction.
                                DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().deleteInTx(offlineLockRecordResults);
                            }
                            // Both success and failure carry an empty string, so the listener
                            // learns only which callback fired and gets no server detail.
                            listener.onSuccess("");
                            listener.onComplete();
                        } else {
                            listener.onFail("");
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // The raw exception message is passed without NetWorkExceptionAPIs
                        // formatting, and Throwable.getMessage may be null.
                        if (listener != null) {
                            listener.onError(t.getMessage());
                            listener.onComplete();
                        }
                    }
                });

    }

    @Override
    public void remoteUnbindDevice(final DeviceResult result, final CallBackListener listener) {
        // The remote unbind uses the generic operate endpoint and names the action through
        // setOperate.
        OperateParams operateParams = new OperateParams();
        operateParams.setOperate("remoteunbind");
        operateParams.setDeviceid(result.getDeviceid());
        operateParams.setType(result.getDevicetype());
        NetworkRequest.getMainInstance().operateDevice(UserUtil.getRCToken(), operateParams)
                .enqueue(new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        if (listener == null) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            // The success value "remoteunbind" differs from the empty string of
                            // the plain unbind, so one listener can tell which call finished.
                            listener.onSuccess("remoteunbind");
                            listener.onComplete();
                        } else {
                            listener.onFail("");
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        if (listener != null) {
                            listener.onError(t.getMessage());
                            listener.onComplete();
                        }
                    }
                });

    }
}
