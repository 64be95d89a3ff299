/*
 * Loads the current user's saved offline lock records for one device, with higher ids first. It
 * does this through greenDAO's async session and hands the list to the listener on the main
 * thread.
 */
package com.pelretra.dabai.devices.offlinelock.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.OfflineLockRecordResultDao;
import com.pelretra.dabai.devices.offlinelock.contract.LoadLocalRecordContract;
import com.pelretra.dabai.utils.UserUtil;

import java.util.ArrayList;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.Query;

public class LoadLocalRecordModel implements LoadLocalRecordContract.Model {
    /**
     * The same list instance is cleared, refilled and passed on each load, so a caller holding it
     * sees its contents replaced by the next load.
     */
    private ArrayList<OfflineLockRecordResult> data = new ArrayList<>();
    @Override
    public void loadLocadRecord(String deviceId,final CallBackListener listener) {
        String loginId = UserUtil.getUsername();
        AsyncSession daoAsyncSession = DaoManager.getInstance().getDaoAsyncSession();
        // The listener is registered before the query is queued, so the completion is not missed,
        // and greenDAO delivers it on the main thread.
        daoAsyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // If the operation fails, the listener gets no callback at all, not even
                // onComplete.
                if (operation.isCompletedSucessfully()) {
                    data.clear();
                    ArrayList<OfflineLockRecordResult> offlineLockRecordResults = (ArrayList<OfflineLockRecordResult>) operation.getResult();
                    data.addAll(offlineLockRecordResults);
                    // The listener is not checked for null here, so callers must pass one.
                    listener.onSuccess(data);
                    listener.onComplete();
                }
            }
        });
        // The query is built on the regular session and then run through the async session.
        Query<OfflineLockRecordResult> build = DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().queryBuilder()
                .where(OfflineLockRecordResultDao.Properties.Ower.eq(loginId),OfflineLockRecordResultDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(OfflineLockRecordResultDao.Properties.Id)
                .build();
        daoAsyncSession.queryList(build);
    }
}
