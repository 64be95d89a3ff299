/*
 * Opens the app database and, on a schema version change, logs both versions and hands the
 * database plus three DAO classes to MigrationHelper.
 */
package com.pelretra.dabai.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelretra.log.LgUtil;

import org.greenrobot.greendao.database.Database;

public class GuardSQLiteOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "AppSQLiteOpenHelper";

    public GuardSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are only logged, so every upgrade step takes this same path.
        LgUtil.d(TAG, "onUpgrade：升级数据库..." + "oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        /**
         * 参数0:数据库
         * 参数1-n：需要备份的表
         */
        MigrationHelper.migrate(db, GuardUserDao.class, GuardPasswordDao.class, NotificationUserDao.class);
    }
}
