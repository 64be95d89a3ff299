/*
 * Defines schema version 47 and ties the entity DAOs to a greenDAO database. The constructor
 * registers the DAO classes into daoConfigMap, and newSession builds DaoSessions from that map.
 * The static helpers create or drop each table in a fixed order. OpenHelper creates the tables
 * when a database file is new. DevOpenHelper handles a version change by dropping every table and
 * creating it again.
 */
package com.pelretra.dabai.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 47): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; opening a file that has a lower stored version triggers
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 47;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DevicePermissionDao.createTable(db, ifNotExists);
        DeviceUserDao.createTable(db, ifNotExists);
        BTSyncInstructResultDao.createTable(db, ifNotExists);
        DevicePasswordResultDao.createTable(db, ifNotExists);
        DeviceResultDao.createTable(db, ifNotExists);
        InstructResultDao.createTable(db, ifNotExists);
        OfflineLockRecordResultDao.createTable(db, ifNotExists);
        WarningLockResultDao.createTable(db, ifNotExists);
        SecurityShortcutResultDao.createTable(db, ifNotExists);
        GuardPasswordDao.createTable(db, ifNotExists);
        NotificationUserDao.createTable(db, ifNotExists);
        GuardUserDao.createTable(db, ifNotExists);
        InstructReportDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DevicePermissionDao.dropTable(db, ifExists);
        DeviceUserDao.dropTable(db, ifExists);
        BTSyncInstructResultDao.dropTable(db, ifExists);
        DevicePasswordResultDao.dropTable(db, ifExists);
        DeviceResultDao.dropTable(db, ifExists);
        InstructResultDao.dropTable(db, ifExists);
        OfflineLockRecordResultDao.dropTable(db, ifExists);
        WarningLockResultDao.dropTable(db, ifExists);
        SecurityShortcutResultDao.dropTable(db, ifExists);
        GuardPasswordDao.dropTable(db, ifExists);
        NotificationUserDao.dropTable(db, ifExists);
        GuardUserDao.dropTable(db, ifExists);
        InstructReportDao.dropTable(db, ifExists);
    }
    
    /**
     * Uses DevOpenHelper, so a database opened this way loses its rows on a version change.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps the platform SQLiteDatabase in greenDAO's Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass adds a DaoConfig keyed by DAO class, and DaoSession builds its DAOs
     * from these configs.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DevicePermissionDao.class);
        registerDaoClass(DeviceUserDao.class);
        registerDaoClass(BTSyncInstructResultDao.class);
        registerDaoClass(DevicePasswordResultDao.class);
        registerDaoClass(DeviceResultDao.class);
        registerDaoClass(AreaResultDao.class);
        registerDaoClass(InstructResultDao.class);
        registerDaoClass(OfflineLockRecordResultDao.class);
        registerDaoClass(WarningLockResultDao.class);
        registerDaoClass(SecurityShortcutResultDao.class);
        registerDaoClass(GuardPasswordDao.class);
        registerDaoClass(NotificationUserDao.class);
        registerDaoClass(GuardUserDao.class);
        registerDaoClass(InstructReportDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to turn off
     * entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The tables come back empty through onCreate, so every stored row is lost on a
            // version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
