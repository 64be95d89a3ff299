/*
 * Lazily creates a process-wide holder of two greenDAO sessions, one for the main database and one
 * for the separate city database. init must run first, because getInstance refuses to run without
 * the stored context. The first getInstance opens both databases for writing, and later calls
 * return the same sessions.
 */
package com.pelretra.dabai.database;

import android.content.Context;

import org.greenrobot.greendao.async.AsyncSession;

public class DaoManager {

    private static final String DB_NAME = "dabai.db";
    public static final String DB_CITY_NAME = "city_v2.db";
    /**
     * Stored by init and read by the constructor; it is held statically for the life of the
     * process.
     */
    private static Context context;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DaoManager mInstance;

    private DaoSession daoSession;
    //城市所在的数据库需要独立
    private DaoSession cityDaoSession;

    private DaoManager() {
        if (mInstance == null) {
            //定义数据库管理类
            daoSession = getDaoMaster(new AppSQLiteOpenHelper(context, DB_NAME, null)).newSession();
            // The city database uses DevOpenHelper, so a schema version change drops and recreates
            // its tables instead of migrating them.
            cityDaoSession = getCityDaoMaster(context, DB_CITY_NAME).newSession();
        }
    }

    /**
     * 在Application进行初始化
     *
     */
    public static DaoManager init(Context context) {
        // A later call to init replaces the context but does not rebuild an instance that already
        // exists.
        DaoManager.context = context;
        return getInstance();
    }


    public static DaoManager getInstance() {
        // Throws if init has not yet stored a context.
        if (context == null) {
            throw new IllegalArgumentException("DaoManager not initialized,Must be initialized in the application");
        }
        if (mInstance == null) {
            synchronized (DaoManager.class) {
                if (mInstance == null) {
                    mInstance = new DaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DaoSession getCityDaoSession() {
        return cityDaoSession;
    }

    /**
     * Each call starts a new AsyncSession on the shared DaoSession.
     */
    public AsyncSession getDaoAsyncSession() {
        return this.getDaoSession().startAsyncSession();
    }

    public AsyncSession getCityDaoAsyncSession() {
        return this.getCityDaoSession().startAsyncSession();
    }

    /**
     * 获取城市使用的DaoMaster需要单独指定数据库文件为city_v2.db
     *
     */
    private DaoMaster getCityDaoMaster(Context context, String dbName) {
        // A null name returns null instead of opening a database.
        if (null == dbName) {
            return null;
        }
        return obtainMaster(context, dbName);
    }

    private DaoMaster getDaoMaster(DaoMaster.OpenHelper openHelper) {
        return obtainMaster(openHelper);
    }

    private DaoMaster obtainMaster(Context context, String dbName) {
        return new DaoMaster(new DaoMaster.DevOpenHelper(context, dbName, null).getWritableDatabase());
    }

    private DaoMaster obtainMaster(DaoMaster.OpenHelper openHelper) {
        return new DaoMaster(openHelper.getWritableDatabase());
    }


}
