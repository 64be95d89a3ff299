/*
 * Holds one app-wide DaoSession over the dabai.db database, created lazily the first time an
 * instance is requested. init must run first to store a Context, since getInstance refuses to
 * build anything without one. The constructor then opens the database through
 * GuardSQLiteOpenHelper and starts the session. Callers reach DAOs through getDaoSession or queue
 * work off the main thread with an AsyncSession.
 */
package com.pelretra.dabai.database;

import android.content.Context;

import org.greenrobot.greendao.async.AsyncSession;

/**
 * 此类包含一个AsyncSession异步会话类，避免某些操作在主线程中发生。
 */
public class GuardDaoManager {

    private static final String DB_NAME = "dabai.db";
    /**
     * 上下文
     */
    private static Context context;
    /**
     * 获取DaoManager的实例
     */
    private static volatile GuardDaoManager mInstance = null;
    private DaoSession daoSession;

    private GuardDaoManager() {
        if (mInstance == null) {
            // Opening the writable database here runs table creation or upgrade on whichever
            // thread first calls getInstance.
            daoSession = getDaoMaster(new GuardSQLiteOpenHelper(context, DB_NAME, null)).newSession();
        }
    }

    /**
     * 获得上下文
     */
    public static GuardDaoManager init(Context context) {
        GuardDaoManager.context = context;
        return getInstance();
    }

    /**
     * 单例
     * 第一次初始化的时候采用synchronized双重判断。
     */
    public static GuardDaoManager getInstance() {
        if (context == null) {
            throw new IllegalArgumentException(
                    "DaoManager not initialized,Must be initialized in the application");
        }
        // The volatile field plus the second null check inside the lock let only one thread
        // construct the manager.
        if (mInstance == null) {
            synchronized (GuardDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GuardDaoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 返回所有数据库实例操作类
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 返回异步会话实例类。
     * 使用异线程执行数据库操作，从而复杂的数据库操作不阻塞线程。
     */
    public AsyncSession getDaoAsyncSession() {
        // Each call starts a new AsyncSession; keep the returned one to track its queued
        // operations.
        return getDaoSession().startAsyncSession();
    }


    private DaoMaster getCityDaoMaster(Context context, String dbName) {
        if (dbName == null) {
            return null;
        }
        return obtainMaster(context, dbName);
    }

    private DaoMaster getDaoMaster(DaoMaster.OpenHelper helper) {
        return obtainMaster(helper);
    }

    private DaoMaster obtainMaster(Context context, String dbName) {
        return new DaoMaster(new DaoMaster.DevOpenHelper(context, dbName, null).getWritableDatabase());
    }

    private DaoMaster obtainMaster(DaoMaster.OpenHelper helper) {
        return new DaoMaster(helper.getWritableDatabase());
    }
}
