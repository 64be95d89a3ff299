/*
 * Reads area names from a local greenDAO area table for the listing screens. Listings' combined
 * area names are filled on a three-thread pool: each task writes the name into its listing and
 * posts the listing's index, through a main-thread Handler, to the most recent listener. Province,
 * city, district and single-code lookups run as greenDAO async queries, and their completion
 * listener is called on the main thread with failures turned into a message string.
 */
package com.pelretra.lease.houserescource.house.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.Query;

public class AreaModel implements HousingResourceContract.AreaNameModel {
    /**
     * Only the listener from the latest area-name call is kept; the handler reads it as each
     * result arrives.
     */
    private CallBackListener<Integer> listener;
    private ExecutorService executorService;
    /**
     * Bound to the main looper so listener calls run on the UI thread. Each message with what 0
     * carries one listing index, and onSuccess is followed by onComplete for every index, not once
     * per batch.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (listener != null) {
                    listener.onSuccess((Integer) msg.obj);
                    listener.onComplete();
                }
            }
        }
    };

    /*
     * 在线程池中逐条查询房源的区域名称，每完成一条通过handler在主线程回调其下标
     * */
    @Override
    public void getHousingResourceListAreaName(ArrayList<PropertyListing> propertyListingList, CallBackListener<Integer> listener) {
        this.listener = listener;
        // Drops result messages still queued from an earlier batch so they do not reach the new
        // listener.
        handler.removeCallbacksAndMessages(null);
        // Any earlier pool is stopped with interrupts and replaced, so a new call abandons the
        // previous batch. The fixed size of three caps how many lookups run at once.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = Executors.newFixedThreadPool(3);
        } else {
            executorService = Executors.newFixedThreadPool(3);
        }
        for (int i = 0; i < propertyListingList.size(); i++) {
            PropertyListing item = propertyListingList.get(i);
            // Listings that already have a name get no task and so no callback. Example: of five
            // listings where items 1 and 3 are named, tasks go out for indices 0, 2 and 4, and
            // their callbacks may arrive in any order.
            if (TextUtils.isEmpty(item.getAllAreaName())) {
                MyRunnable runnable = new MyRunnable(item, i);
                if (!executorService.isShutdown()) {
                    executorService.submit(runnable);
                }
            }
        }
    }

    @Override
    public void release() {
        // The pool is null until the first area-name call, hence the check.
        if (executorService != null) {
            executorService.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getAllProvinces(CallBackListener<ArrayList<AreaResult>> listener) {
        AsyncSession asyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        // The completion listener is set on the async session before the query is queued. A failed
        // operation's throwable becomes a message through NetWorkExceptionAPIs.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    listener.onSuccess((ArrayList<AreaResult>) operation.getResult());
                } else {
                    listener.onFail(NetWorkExceptionAPIs.getErrorMsg(operation.getThrowable()));
                }
            }
        });
        // Provinces are the rows whose parent code is the string "0".
        Query<AreaResult> query = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.ParentCode.eq("0")).build();
        asyncSession.queryList(query);
    }

    @Override
    public void getAllCityByProvince(String provinceCode, CallBackListener<ArrayList<AreaResult>> listener) {
        AsyncSession asyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    listener.onSuccess((ArrayList<AreaResult>) operation.getResult());
                } else {
                    listener.onFail(NetWorkExceptionAPIs.getErrorMsg(operation.getThrowable()));
                }
            }
        });
        // Cities are the rows whose parent code equals the province code; districts below follow
        // the same rule with a city code.
        Query<AreaResult> query = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.ParentCode.eq(provinceCode)).build();
        asyncSession.queryList(query);
    }

    @Override
    public void getAllDistrictByCity(String cityCode, CallBackListener<ArrayList<AreaResult>> listener) {
        AsyncSession asyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    listener.onSuccess((ArrayList<AreaResult>) operation.getResult());
                } else {
                    listener.onFail(NetWorkExceptionAPIs.getErrorMsg(operation.getThrowable()));
                }
            }
        });
        Query<AreaResult> query = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.ParentCode.eq(cityCode)).build();
        asyncSession.queryList(query);
    }

    @Override
    public void getAreaByCode(String areaCode, CallBackListener<AreaResult> listener) {
        AsyncSession asyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    listener.onSuccess((AreaResult) operation.getResult());
                } else {
                    listener.onFail(NetWorkExceptionAPIs.getErrorMsg(operation.getThrowable()));
                }
            }
        });
        // Matches on the area's own code, not its parent. greenDAO's queryUnique yields null on
        // the success path when no row matches.
        Query<AreaResult> query = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(areaCode)).build();
        asyncSession.queryUnique(query);
    }

    /**
     * Fills one listing's combined area name on a pool thread with four blocking queries, then
     * reports the listing's index to the handler.
     */
    public class MyRunnable implements Runnable {
        PropertyListing propertylisting;
        int index;

        public MyRunnable(PropertyListing propertylisting, int index) {
            this.propertylisting = propertylisting;
            this.index = index;
        }

        @Override
        public void run() {
            // Slots 0 to 3 hold the areas for location levels B to E, each looked up by its own
            // code.
            AreaResult[] areaResults = new AreaResult[4];
            String levelB = propertylisting.getLocationlevelB();
            areaResults[0] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(levelB)).unique();
            String levelC = propertylisting.getLocationlevelC();
            areaResults[1] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(levelC)).unique();
            String levelD = propertylisting.getLocationlevelD();
            areaResults[2] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(levelD)).unique();
            String levelE = propertylisting.getLocationlevelE();
            areaResults[3] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(levelE)).unique();
            // A name is written only if all four codes match a row; otherwise the listing keeps
            // its empty name. For example, areas named A, B, C and D give "A-B-C-D".
            if (areaResults[0] != null && areaResults[1] != null && areaResults[2] != null && areaResults[3] != null) {
                propertylisting.setAllAreaName(String.format("%s-%s-%s-%s", areaResults[0].getName(), areaResults[1].getName(), areaResults[2].getName(), areaResults[3].getName()));

            }
            // The index is posted even when no name was set, so the listener hears about every
            // queued listing.
            Message message = handler.obtainMessage();
            message.obj = index;
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
