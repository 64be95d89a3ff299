/*
 * Requests offline lock passwords from the server and keeps a local record of them. Both
 * getPassword variants build an OperateParams with operate "getofflinelockpassword", enqueue it
 * with the RC token, and on a successful response with a body build an OfflineLockRecordResult.
 * That record holds the returned code, the current user, the creation time and the device data.
 * The record is inserted through greenDAO, except for type "7" in the first variant, which deletes
 * the user's saved records instead. A non-success status or an empty body gives onFail and a
 * transport error gives onError, and every path ends with onComplete when a listener is set.
 */
package com.pelretra.dabai.devices.offlinelock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.bean.result.OfflinelockPasswordResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.OfflineLockRecordResultDao;
import com.pelretra.dabai.devices.offlinelock.contract.CreateKeyContract;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateKeyModel implements CreateKeyContract.Model {

    @Override
    public void getPassword(String type, String times, String hours, String hoursType, final DeviceResult deviceResult, final CallBackListener listener) {
        // parseInt throws on an empty or non-numeric string before any request is made, for both
        // hours and times.
        int i = Integer.parseInt(hours);
        // Pads to at least four digits, for example hours "48" becomes "0048" and times "3"
        // becomes "03"; larger values keep all their digits rather than being cut.
        final String time = String.format("%04d", i);
        int j = Integer.parseInt(times);
        final String count = String.format("%02d", j);


        final OperateParams network_operateParams = new OperateParams();
        network_operateParams.setCrypttype(type);
        network_operateParams.setDeviceid(deviceResult.getDeviceid());
        // The device type goes into type, while the requested password type travels as crypttype.
        network_operateParams.setType(deviceResult.getDevicetype());
        network_operateParams.setHour(time);
        network_operateParams.setOperate("getofflinelockpassword");
        network_operateParams.setTimes(count);
        Call<OfflinelockPasswordResult> offlinePassword = NetworkRequest.getMainInstance().getOfflinePassword(UserUtil.getRCToken(), network_operateParams);
        offlinePassword.enqueue(new Callback<OfflinelockPasswordResult>() {
            @Override
            public void onResponse(Call<OfflinelockPasswordResult> call, Response<OfflinelockPasswordResult> response) {
                if (response.isSuccessful()) {
                    OfflinelockPasswordResult body = response.body();
                    // A successful status with no body is still treated as a failure.
                    if (body == null) {
                        if (listener != null) {
                            listener.onFail("");
                            listener.onComplete();
                        }
                        return;
                    }

                    final OfflineLockRecordResult offlineLockRecordResult = new OfflineLockRecordResult();

                    // Only type "1" fills in the duration fields; for any other type, type,
                    // dayhour, timeunit and times stay unset on the record.
                    if ("1".equals(type)) {
                        offlineLockRecordResult.setType(type);
                        // When hoursType ends in "0", the duration is shown in days using integer
                        // division, so "72" hours gives "3" 天 and "30" hours gives "1". Otherwise
                        // the raw hour count is kept, so "72" gives "72" 小时.
                        if (hoursType.endsWith("0")) {
                            offlineLockRecordResult.setDayhour(i / 24 + "");
                            offlineLockRecordResult.setTimeunit("天");
                        } else {
                            offlineLockRecordResult.setDayhour(i + "");
                            offlineLockRecordResult.setTimeunit("小时");
                        }
                        // Stores the caller's unpadded string, for example "3", not the padded
                        // count sent to the server.
                        offlineLockRecordResult.setTimes(times);
                    }

                    // The user name becomes the owner, and LoadLocalRecordModel filters saved
                    // records by the same value.
                    String loginId = UserUtil.getUsername();

                    offlineLockRecordResult.setPassword(body.getCode());
                    offlineLockRecordResult.setOwer(loginId);
                    // The creation time is stored as epoch milliseconds in text form.
                    offlineLockRecordResult.setCreateTime(System.currentTimeMillis() + "");
                    offlineLockRecordResult.setDeviceId(deviceResult.getDeviceid());
                    offlineLockRecordResult.setDeviceType(deviceResult.getDevicetype());
                    //类型不是7则插入到数据库，是7则删除当前用户的全部本地记录
                    if (!("7".equals(type))) {
                        DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().insert(offlineLockRecordResult);
                    } else {
                        // Only the owner is matched, so records for every device of this user are
                        // removed. The new record is not saved, but it is still passed to
                        // onSuccess.
                        List<OfflineLockRecordResult> laseList = DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().queryBuilder()
                                .where(OfflineLockRecordResultDao.Properties.Ower.eq(loginId))
                                .list();
                        // deleteInTx removes the whole list in one transaction.
                        DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().deleteInTx(laseList);
                    }

                    if (listener != null) {
                        // The listener receives the built record object, not the raw server body.
                        listener.onSuccess(offlineLockRecordResult);
                        listener.onComplete();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail("");
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<OfflinelockPasswordResult> call, Throwable t) {
                if (listener != null) {
                    // A transport error reaches the listener as onError with an empty message,
                    // which is distinct from onFail.
                    listener.onError("");
                    listener.onComplete();
                }
            }
        });
    }

    @Override
    public void getPassword(String type, final DeviceResult deviceResult, final String remark, final CallBackListener listener) {
        // No hour or times values are set here, unlike in the other variant.
        final OperateParams network_operateParams = new OperateParams();
        network_operateParams.setCrypttype(type);
        network_operateParams.setDeviceid(deviceResult.getDeviceid());
        network_operateParams.setType(deviceResult.getDevicetype());
        network_operateParams.setOperate("getofflinelockpassword");
        Call<OfflinelockPasswordResult> offlinelockPassword = NetworkRequest.getMainInstance().getOfflinePassword(UserUtil.getRCToken(), network_operateParams);
        offlinelockPassword.enqueue(new Callback<OfflinelockPasswordResult>() {
            @Override
            public void onResponse(Call<OfflinelockPasswordResult> call, Response<OfflinelockPasswordResult> response) {
                if (response.isSuccessful()) {
                    OfflinelockPasswordResult body = response.body();
                    if (body == null) {
                        if (listener != null) {
                            listener.onFail("");
                            listener.onComplete();
                        }
                        return;
                    }
                    final OfflineLockRecordResult offlineLockRecordResult = new OfflineLockRecordResult();
                    // The record type is set to "1" whatever crypttype was requested.
                    offlineLockRecordResult.setType("1");
                    // Type "0" is recorded as a single-use, permanent password; any other type is
                    // recorded as unlimited uses, with the remark text shown as its duration.
                    if ("0".equals(type)) {
                        offlineLockRecordResult.setTimes("1");
                        offlineLockRecordResult.setDayhour("永久");
                    } else {
                        offlineLockRecordResult.setTimes("无限");
                        offlineLockRecordResult.setDayhour(remark);
                    }

                    String loginId = UserUtil.getUsername();

                    offlineLockRecordResult.setPassword(body.getCode());
                    offlineLockRecordResult.setOwer(loginId);
                    offlineLockRecordResult.setCreateTime(System.currentTimeMillis() + "");
                    offlineLockRecordResult.setDeviceId(deviceResult.getDeviceid());
                    offlineLockRecordResult.setDeviceType(deviceResult.getDevicetype());
                    //插入到数据库
                    DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().insert(offlineLockRecordResult);
                    if (listener != null) {
                        listener.onSuccess(offlineLockRecordResult);
                        listener.onComplete();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail("");
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<OfflinelockPasswordResult> call, Throwable t) {
                if (listener != null) {
                    listener.onError("");
                    listener.onComplete();
                }
            }
        });
    }
}
