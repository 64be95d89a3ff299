package com.pelretra.dabai.devices.lock.presenter;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.bean.result.WarningLockResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.WarningLockResultDao;
import com.pelretra.dabai.devices.lock.contract.LockRecordContract;
import com.pelretra.dabai.devices.lock.model.LockRecordModel;

import java.util.ArrayList;

import org.greenrobot.greendao.rx.RxQuery;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for a lock's record screen: forwards open-door and warning records to the view, then
 * decides whether the warnings hold anything newer than the stored read time.
 */
public class LockRecordPresenter extends BasePresenter implements LockRecordContract.Presenter {

    private LockRecordContract.Model lockRecordModel = new LockRecordModel();

    @Override
    public void getRecords(DeviceResult deviceResult) {
        lockRecordModel.getRecords(deviceResult, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The model result is expected to hold two lists, open-door records at index 0 and
                // warning records at index 1.
                ArrayList<ArrayList<LockRecordResult>> oData = (ArrayList<ArrayList<LockRecordResult>>) data;
                ArrayList<LockRecordResult> open = oData.get(0);
                ArrayList<LockRecordResult> warn = oData.get(1);
                if (isAttachView() && getView() instanceof LockRecordContract.View) {
                    ((LockRecordContract.View) getView()).getOpenDoorRecords(open);
                    ((LockRecordContract.View) getView()).getWarningRecords(warn);
                    // Runs only while a lock record view is attached, so the stored read time is
                    // not moved when nobody sees the warnings.
                    isAlert(warn, deviceResult.getDeviceid());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String fail) {
                if (isAttachView() && getView() instanceof LockRecordContract.View) {
                    ((LockRecordContract.View) getView()).getRecordsFail(fail);
                }
            }

            @Override
            public void onError(String error) {
                // Errors show a fixed message, while failures pass the model's own text through.
                if (isAttachView() && getView() instanceof LockRecordContract.View) {
                    ((LockRecordContract.View) getView()).getRecordsFail("请求失败");

                }
            }

        });
    }

    // 判断时候有新的告警
    private void isAlert(ArrayList<LockRecordResult> recordResults, String deviceId) {

        // One stored row per device id holds the last read time in seconds; unique() expects at
        // most one match.
        final RxQuery<WarningLockResult> rxQuery = DaoManager.getInstance().getDaoSession().getWarningLockResultDao().queryBuilder().where(WarningLockResultDao.Properties.DeviceId.eq(deviceId)).rx();
        rxQuery.unique().map(new Func1<WarningLockResult, Boolean>() {
            @Override
            public Boolean call(WarningLockResult warningLockResult) {
                // On the first visit no row exists, so the read time starts at now and no alert is
                // raised.
                if (warningLockResult == null) {
                    WarningLockResult result = new WarningLockResult();
                    result.setTime(System.currentTimeMillis() / 1000);
                    result.setDeviceId(deviceId);
                    DaoManager.getInstance().getDaoSession().getWarningLockResultDao().insertOrReplaceInTx(result);
                    return false;
                }
                if (recordResults.size() == 0) {
                    return false;
                }
                LockRecordResult recordResult = recordResults.get(0);
                String warningtype = recordResult.getWarningtype();
                // Warning type "07" on the newest record never raises an alert and leaves the read
                // time unchanged.
                if ("07".equals(warningtype)) {
                    return false;
                }
                // The old read time is kept before it is moved to now, so this visit is compared
                // against the previous visit.
                Long time = warningLockResult.getTime();//读取最新的时间作为已读时间
                warningLockResult.setTime(System.currentTimeMillis() / 1000);
                DaoManager.getInstance().getDaoSession().getWarningLockResultDao().insertOrReplaceInTx(warningLockResult);

                // The record time is divided by 1000 to match the stored seconds, e.g.
                // 1700000005000 ms gives 1700000005, which alerts if the read time was 1700000000.
                return recordResult.getLongTime() / 1000 > time;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            // Query or write errors are dropped and the view gets no alert update.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (isAttachView() && getView() instanceof LockRecordContract.View) {
                    ((LockRecordContract.View) getView()).isAlert(aBoolean);
                }
            }
        });
    }


}
