/*
 * Opens the main app database and moves its data forward when the schema version changes. Table
 * creation for a new file comes from DaoMaster.OpenHelper.onCreate. On an upgrade, the DAO classes
 * listed below are handed to MigrationHelper, so existing rows are kept.
 */
package com.pelretra.dabai.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelretra.log.LgUtil;

import org.greenrobot.greendao.database.Database;

public class AppSQLiteOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "AppSQLiteOpenHelper";

    /**
     * A null factory uses the default cursor.
     */
    public AppSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs when the version stored in the file is lower than DaoMaster.SCHEMA_VERSION.
        LgUtil.d(TAG, "onUpgrade：" + "升级数据库..." + "oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        //用于数据库表按照最新的结构进行更新
        //进行更新操作，核心方法
        MigrationHelper.migrate(db, DeviceResultDao.class, OfflineLockRecordResultDao.class,
                                DevicePermissionDao.class, DeviceUserDao.class, DevicePasswordResultDao.class,
                                SecurityShortcutResultDao.class, WarningLockResultDao.class, InstructResultDao.class,
                                BTSyncInstructResultDao.class);

    }

}
