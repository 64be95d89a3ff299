/*
 * Maps DevicePermission objects to rows of the DEVICE_PERMISSION SQLite table and back, through
 * the hooks that the greenDAO AbstractDao base class calls during inserts, updates, loads and key
 * handling. Properties gives each of the 57 fields an ordinal. That ordinal is the column's
 * position in createTable and its zero-based cursor offset in both readEntity methods, and it is
 * one less than its bind index in both bindValues methods, so all of these lists must change
 * together. Boolean flags are stored as INTEGER 1 or 0, strings as TEXT, and a null field stays
 * SQL NULL in both directions. The only per-instance state is a lazily built query that loads the
 * rows for one device id.
 */
package com.pelretra.dabai.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelretra.dabai.bean.result.DevicePermission;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The key type is Long, held in the entity's uid field and stored in column _id. The base class
 * runs the SQL and calls the overridden methods below, while this subclass supplies the table
 * layout, value binding, row reading and key rules.
 */
public class DevicePermissionDao extends AbstractDao<DevicePermission, Long> {

    /**
     * Name of the table as exposed to other code. createTable and dropTable spell the same name as
     * a quoted literal, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "DEVICE_PERMISSION";

    /**
     * Properties of entity DevicePermission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Uid is the only one flagged as primary key, and it maps to column _id. Its
         * type is Long rather than long so it can be null before the first insert, which is
         * exactly what hasKey tests.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property Groupname = new Property(1, String.class, "groupname", false, "GROUPNAME");
        /**
         * Ordinals 2 to 50 are all Boolean flags. Their order fixes the column order in
         * createTable, the bind indices in bindValues and the positional order of the
         * DevicePermission constructor arguments used by readEntity. Inserting a new flag in the
         * middle shifts every later offset and index, not just the new one.
         */
        public final static Property Opendoor = new Property(2, Boolean.class, "opendoor", false, "OPENDOOR");
        public final static Property Editworkmode = new Property(3, Boolean.class, "editworkmode", false, "EDITWORKMODE");
        public final static Property Checklogs = new Property(4, Boolean.class, "checklogs", false, "CHECKLOGS");
        public final static Property Moving = new Property(5, Boolean.class, "moving", false, "MOVING");
        public final static Property Adddigitalpassword = new Property(6, Boolean.class, "adddigitalpassword", false, "ADDDIGITALPASSWORD");
        public final static Property Remoteadddigitalpassword = new Property(7, Boolean.class, "remoteadddigitalpassword", false, "REMOTEADDDIGITALPASSWORD");
        public final static Property Deletedigitalpassword = new Property(8, Boolean.class, "deletedigitalpassword", false, "DELETEDIGITALPASSWORD");
        public final static Property Updatedigitalpassword = new Property(9, Boolean.class, "updatedigitalpassword", false, "UPDATEDIGITALPASSWORD");
        public final static Property Addnfcpassword = new Property(10, Boolean.class, "addnfcpassword", false, "ADDNFCPASSWORD");
        public final static Property Remoteaddnfcpassword = new Property(11, Boolean.class, "remoteaddnfcpassword", false, "REMOTEADDNFCPASSWORD");
        public final static Property Deletenfcpassword = new Property(12, Boolean.class, "deletenfcpassword", false, "DELETENFCPASSWORD");
        public final static Property Updatenfcpassword = new Property(13, Boolean.class, "updatenfcpassword", false, "UPDATENFCPASSWORD");
        public final static Property Addfingerprintpassword = new Property(14, Boolean.class, "addfingerprintpassword", false, "ADDFINGERPRINTPASSWORD");
        public final static Property Remoteaddfingerprintpassword = new Property(15, Boolean.class, "remoteaddfingerprintpassword", false, "REMOTEADDFINGERPRINTPASSWORD");
        public final static Property Deletefingerprintpassword = new Property(16, Boolean.class, "deletefingerprintpassword", false, "DELETEFINGERPRINTPASSWORD");
        public final static Property Updatefingerprintpassword = new Property(17, Boolean.class, "updatefingerprintpassword", false, "UPDATEFINGERPRINTPASSWORD");
        public final static Property Battery = new Property(18, Boolean.class, "battery", false, "BATTERY");
        public final static Property Wificonfig = new Property(19, Boolean.class, "wificonfig", false, "WIFICONFIG");
        public final static Property Serversetting = new Property(20, Boolean.class, "serversetting", false, "SERVERSETTING");
        public final static Property Editname = new Property(21, Boolean.class, "editname", false, "EDITNAME");
        public final static Property Adddigitalpasswordduring = new Property(22, Boolean.class, "adddigitalpasswordduring", false, "ADDDIGITALPASSWORDDURING");
        public final static Property Remoteunlock = new Property(23, Boolean.class, "remoteunlock", false, "REMOTEUNLOCK");
        public final static Property Sharepassword = new Property(24, Boolean.class, "sharepassword", false, "SHAREPASSWORD");
        public final static Property Silence = new Property(25, Boolean.class, "silence", false, "SILENCE");
        public final static Property Getofflinelockpassword = new Property(26, Boolean.class, "getofflinelockpassword", false, "GETOFFLINELOCKPASSWORD");
        public final static Property Controlpassword = new Property(27, Boolean.class, "controlpassword", false, "CONTROLPASSWORD");
        public final static Property Addbtpassword = new Property(28, Boolean.class, "addbtpassword", false, "ADDBTPASSWORD");
        public final static Property Remoteaddbtpassword = new Property(29, Boolean.class, "remoteaddbtpassword", false, "REMOTEADDBTPASSWORD");
        public final static Property Updatebtpassword = new Property(30, Boolean.class, "updatebtpassword", false, "UPDATEBTPASSWORD");
        public final static Property Deletebtpassword = new Property(31, Boolean.class, "deletebtpassword", false, "DELETEBTPASSWORD");
        public final static Property Addidpassword = new Property(32, Boolean.class, "addidpassword", false, "ADDIDPASSWORD");
        public final static Property Remoteaddidpassword = new Property(33, Boolean.class, "remoteaddidpassword", false, "REMOTEADDIDPASSWORD");
        public final static Property Updateidpassword = new Property(34, Boolean.class, "updateidpassword", false, "UPDATEIDPASSWORD");
        public final static Property Deleteidpassword = new Property(35, Boolean.class, "deleteidpassword", false, "DELETEIDPASSWORD");
        public final static Property Adduser = new Property(36, Boolean.class, "adduser", false, "ADDUSER");
        public final static Property Updateuser = new Property(37, Boolean.class, "updateuser", false, "UPDATEUSER");
        public final static Property Deleteuser = new Property(38, Boolean.class, "deleteuser", false, "DELETEUSER");
        public final static Property Btopen = new Property(39, Boolean.class, "btopen", false, "BTOPEN");
        public final static Property Idopen = new Property(40, Boolean.class, "idopen", false, "IDOPEN");
        public final static Property Digitalopen = new Property(41, Boolean.class, "digitalopen", false, "DIGITALOPEN");
        public final static Property Fingerprintopen = new Property(42, Boolean.class, "fingerprintopen", false, "FINGERPRINTOPEN");
        public final static Property Nfcopen = new Property(43, Boolean.class, "nfcopen", false, "NFCOPEN");
        public final static Property Remoteopen = new Property(44, Boolean.class, "remoteopen", false, "REMOTEOPEN");
        public final static Property Faceopen = new Property(45, Boolean.class, "faceopen", false, "FACEOPEN");
        public final static Property Digitalidopen = new Property(46, Boolean.class, "digitalidopen", false, "DIGITALIDOPEN");
        public final static Property Remoteaddfacepassword = new Property(47, Boolean.class, "remoteaddfacepassword", false, "REMOTEADDFACEPASSWORD");
        public final static Property Addfacepassword = new Property(48, Boolean.class, "addfacepassword", false, "ADDFACEPASSWORD");
        public final static Property Deletefacepassword = new Property(49, Boolean.class, "deletefacepassword", false, "DELETEFACEPASSWORD");
        public final static Property Setlockgroup = new Property(50, Boolean.class, "setlockgroup", false, "SETLOCKGROUP");
        /**
         * Groupid and Configwifi are String fields stored as TEXT, even though most of their
         * neighbours are flags. Past this point the types are mixed, so check each entry's type
         * rather than assuming the run of Booleans continues.
         */
        public final static Property Groupid = new Property(51, String.class, "groupid", false, "GROUPID");
        public final static Property Configwifi = new Property(52, String.class, "configwifi", false, "CONFIGWIFI");
        /**
         * Locked is a Boolean at ordinal 53, placed between text columns. It is bound at index 54
         * and read at cursor offset plus 53.
         */
        public final static Property Locked = new Property(53, Boolean.class, "locked", false, "LOCKED");
        /**
         * Id is an ordinary nullable TEXT column named ID, separate from the primary key Uid in
         * column _id. createTable puts no uniqueness constraint on it, so several rows may share
         * the same Id value.
         */
        public final static Property Id = new Property(54, String.class, "id", false, "ID");
        /**
         * Deviceid is the column that _queryDeviceResult_PermissionList filters on. createTable
         * declares no index or constraint on it.
         */
        public final static Property Deviceid = new Property(55, String.class, "deviceid", false, "DEVICEID");
        /**
         * Devicetype has the last ordinal, 56, so its bind index, 57, equals the total number of
         * placeholders the statements use.
         */
        public final static Property Devicetype = new Property(56, String.class, "devicetype", false, "DEVICETYPE");
    }

    /**
     * Null until the first call to _queryDeviceResult_PermissionList, which builds it under
     * synchronized(this). After that it is reused as a template for every later call, and each
     * thread works on its own copy of it.
     */
    private Query<DevicePermission> deviceResult_PermissionListQuery;


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession. The config carries the database
     * and the column metadata that the base class works with.
     */
    public DevicePermissionDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands a DaoSession to the base class. Nothing in this class reads the session directly.
     */
    public DevicePermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true this yields "IF NOT EXISTS " with a trailing space, so it joins
        // cleanly to the quoted table name. When false it yields an empty string, and SQLite
        // raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, and the trailing comments number
        // each column to make that visible. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
        // assigns a new row id when an insert leaves it NULL and never reuses the ids of deleted
        // rows. Boolean fields become INTEGER and String fields become TEXT, all nullable and with
        // no defaults.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_PERMISSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: uid
                "\"GROUPNAME\" TEXT," + // 1: groupname
                "\"OPENDOOR\" INTEGER," + // 2: opendoor
                "\"EDITWORKMODE\" INTEGER," + // 3: editworkmode
                "\"CHECKLOGS\" INTEGER," + // 4: checklogs
                "\"MOVING\" INTEGER," + // 5: moving
                "\"ADDDIGITALPASSWORD\" INTEGER," + // 6: adddigitalpassword
                "\"REMOTEADDDIGITALPASSWORD\" INTEGER," + // 7: remoteadddigitalpassword
                "\"DELETEDIGITALPASSWORD\" INTEGER," + // 8: deletedigitalpassword
                "\"UPDATEDIGITALPASSWORD\" INTEGER," + // 9: updatedigitalpassword
                "\"ADDNFCPASSWORD\" INTEGER," + // 10: addnfcpassword
                "\"REMOTEADDNFCPASSWORD\" INTEGER," + // 11: remoteaddnfcpassword
                "\"DELETENFCPASSWORD\" INTEGER," + // 12: deletenfcpassword
                "\"UPDATENFCPASSWORD\" INTEGER," + // 13: updatenfcpassword
                "\"ADDFINGERPRINTPASSWORD\" INTEGER," + // 14: addfingerprintpassword
                "\"REMOTEADDFINGERPRINTPASSWORD\" INTEGER," + // 15: remoteaddfingerprintpassword
                "\"DELETEFINGERPRINTPASSWORD\" INTEGER," + // 16: deletefingerprintpassword
                "\"UPDATEFINGERPRINTPASSWORD\" INTEGER," + // 17: updatefingerprintpassword
                "\"BATTERY\" INTEGER," + // 18: battery
                "\"WIFICONFIG\" INTEGER," + // 19: wificonfig
                "\"SERVERSETTING\" INTEGER," + // 20: serversetting
                "\"EDITNAME\" INTEGER," + // 21: editname
                "\"ADDDIGITALPASSWORDDURING\" INTEGER," + // 22: adddigitalpasswordduring
                "\"REMOTEUNLOCK\" INTEGER," + // 23: remoteunlock
                "\"SHAREPASSWORD\" INTEGER," + // 24: sharepassword
                "\"SILENCE\" INTEGER," + // 25: silence
                "\"GETOFFLINELOCKPASSWORD\" INTEGER," + // 26: getofflinelockpassword
                "\"CONTROLPASSWORD\" INTEGER," + // 27: controlpassword
                "\"ADDBTPASSWORD\" INTEGER," + // 28: addbtpassword
                "\"REMOTEADDBTPASSWORD\" INTEGER," + // 29: remoteaddbtpassword
                "\"UPDATEBTPASSWORD\" INTEGER," + // 30: updatebtpassword
                "\"DELETEBTPASSWORD\" INTEGER," + // 31: deletebtpassword
                "\"ADDIDPASSWORD\" INTEGER," + // 32: addidpassword
                "\"REMOTEADDIDPASSWORD\" INTEGER," + // 33: remoteaddidpassword
                "\"UPDATEIDPASSWORD\" INTEGER," + // 34: updateidpassword
                "\"DELETEIDPASSWORD\" INTEGER," + // 35: deleteidpassword
                "\"ADDUSER\" INTEGER," + // 36: adduser
                "\"UPDATEUSER\" INTEGER," + // 37: updateuser
                "\"DELETEUSER\" INTEGER," + // 38: deleteuser
                "\"BTOPEN\" INTEGER," + // 39: btopen
                "\"IDOPEN\" INTEGER," + // 40: idopen
                "\"DIGITALOPEN\" INTEGER," + // 41: digitalopen
                "\"FINGERPRINTOPEN\" INTEGER," + // 42: fingerprintopen
                "\"NFCOPEN\" INTEGER," + // 43: nfcopen
                "\"REMOTEOPEN\" INTEGER," + // 44: remoteopen
                "\"FACEOPEN\" INTEGER," + // 45: faceopen
                "\"DIGITALIDOPEN\" INTEGER," + // 46: digitalidopen
                "\"REMOTEADDFACEPASSWORD\" INTEGER," + // 47: remoteaddfacepassword
                "\"ADDFACEPASSWORD\" INTEGER," + // 48: addfacepassword
                "\"DELETEFACEPASSWORD\" INTEGER," + // 49: deletefacepassword
                "\"SETLOCKGROUP\" INTEGER," + // 50: setlockgroup
                "\"GROUPID\" TEXT," + // 51: groupid
                "\"CONFIGWIFI\" TEXT," + // 52: configwifi
                "\"LOCKED\" INTEGER," + // 53: locked
                "\"ID\" TEXT," + // 54: id
                "\"DEVICEID\" TEXT," + // 55: deviceid
                "\"DEVICETYPE\" TEXT);"); // 56: devicetype
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "DEVICE_PERMISSION", which does
        // nothing when the table is missing. With false, a missing table is an SQL error. Dropping
        // the table deletes every stored permission row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_PERMISSION\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity's fields in ordinal order. The
     * bind index is the ordinal plus one because SQLite placeholders start at 1: Uid (ordinal 0)
     * goes to index 1 and Devicetype (ordinal 56) goes to index 57. Null fields are skipped rather
     * than bound, so the method relies on the clearBindings call below to leave those slots NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DevicePermission entity) {
        // A statement object can be bound again for the next entity. Without this clear, a slot
        // skipped because its field is null would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        // A null uid leaves index 1 NULL, which on insert lets SQLite choose the row id. A
        // non-null uid is written as given, so under a plain INSERT a uid that already exists
        // violates the primary key.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        String groupname = entity.getGroupname();
        if (groupname != null) {
            stmt.bindString(2, groupname);
        }

        // Each Boolean becomes 1L for true and 0L for false. For example, opendoor = true binds 1
        // at index 3 and false binds 0, while null leaves the slot NULL, so all three states
        // survive the round trip through readEntity.
        Boolean opendoor = entity.getOpendoor();
        if (opendoor != null) {
            stmt.bindLong(3, opendoor ? 1L : 0L);
        }

        Boolean editworkmode = entity.getEditworkmode();
        if (editworkmode != null) {
            stmt.bindLong(4, editworkmode ? 1L : 0L);
        }

        Boolean checklogs = entity.getChecklogs();
        if (checklogs != null) {
            stmt.bindLong(5, checklogs ? 1L : 0L);
        }

        Boolean moving = entity.getMoving();
        if (moving != null) {
            stmt.bindLong(6, moving ? 1L : 0L);
        }

        Boolean adddigitalpassword = entity.getAdddigitalpassword();
        if (adddigitalpassword != null) {
            stmt.bindLong(7, adddigitalpassword ? 1L : 0L);
        }

        Boolean remoteadddigitalpassword = entity.getRemoteadddigitalpassword();
        if (remoteadddigitalpassword != null) {
            stmt.bindLong(8, remoteadddigitalpassword ? 1L : 0L);
        }

        Boolean deletedigitalpassword = entity.getDeletedigitalpassword();
        if (deletedigitalpassword != null) {
            stmt.bindLong(9, deletedigitalpassword ? 1L : 0L);
        }

        Boolean updatedigitalpassword = entity.getUpdatedigitalpassword();
        if (updatedigitalpassword != null) {
            stmt.bindLong(10, updatedigitalpassword ? 1L : 0L);
        }

        Boolean addnfcpassword = entity.getAddnfcpassword();
        if (addnfcpassword != null) {
            stmt.bindLong(11, addnfcpassword ? 1L : 0L);
        }

        Boolean remoteaddnfcpassword = entity.getRemoteaddnfcpassword();
        if (remoteaddnfcpassword != null) {
            stmt.bindLong(12, remoteaddnfcpassword ? 1L : 0L);
        }

        Boolean deletenfcpassword = entity.getDeletenfcpassword();
        if (deletenfcpassword != null) {
            stmt.bindLong(13, deletenfcpassword ? 1L : 0L);
        }

        Boolean updatenfcpassword = entity.getUpdatenfcpassword();
        if (updatenfcpassword != null) {
            stmt.bindLong(14, updatenfcpassword ? 1L : 0L);
        }

        Boolean addfingerprintpassword = entity.getAddfingerprintpassword();
        if (addfingerprintpassword != null) {
            stmt.bindLong(15, addfingerprintpassword ? 1L : 0L);
        }

        Boolean remoteaddfingerprintpassword = entity.getRemoteaddfingerprintpassword();
        if (remoteaddfingerprintpassword != null) {
            stmt.bindLong(16, remoteaddfingerprintpassword ? 1L : 0L);
        }

        Boolean deletefingerprintpassword = entity.getDeletefingerprintpassword();
        if (deletefingerprintpassword != null) {
            stmt.bindLong(17, deletefingerprintpassword ? 1L : 0L);
        }

        Boolean updatefingerprintpassword = entity.getUpdatefingerprintpassword();
        if (updatefingerprintpassword != null) {
            stmt.bindLong(18, updatefingerprintpassword ? 1L : 0L);
        }

        Boolean battery = entity.getBattery();
        if (battery != null) {
            stmt.bindLong(19, battery ? 1L : 0L);
        }

        Boolean wificonfig = entity.getWificonfig();
        if (wificonfig != null) {
            stmt.bindLong(20, wificonfig ? 1L : 0L);
        }

        Boolean serversetting = entity.getServersetting();
        if (serversetting != null) {
            stmt.bindLong(21, serversetting ? 1L : 0L);
        }

        Boolean editname = entity.getEditname();
        if (editname != null) {
            stmt.bindLong(22, editname ? 1L : 0L);
        }

        Boolean adddigitalpasswordduring = entity.getAdddigitalpasswordduring();
        if (adddigitalpasswordduring != null) {
            stmt.bindLong(23, adddigitalpasswordduring ? 1L : 0L);
        }

        Boolean remoteunlock = entity.getRemoteunlock();
        if (remoteunlock != null) {
            stmt.bindLong(24, remoteunlock ? 1L : 0L);
        }

        Boolean sharepassword = entity.getSharepassword();
        if (sharepassword != null) {
            stmt.bindLong(25, sharepassword ? 1L : 0L);
        }

        Boolean silence = entity.getSilence();
        if (silence != null) {
            stmt.bindLong(26, silence ? 1L : 0L);
        }

        Boolean getofflinelockpassword = entity.getGetofflinelockpassword();
        if (getofflinelockpassword != null) {
            stmt.bindLong(27, getofflinelockpassword ? 1L : 0L);
        }

        Boolean controlpassword = entity.getControlpassword();
        if (controlpassword != null) {
            stmt.bindLong(28, controlpassword ? 1L : 0L);
        }

        Boolean addbtpassword = entity.getAddbtpassword();
        if (addbtpassword != null) {
            stmt.bindLong(29, addbtpassword ? 1L : 0L);
        }

        Boolean remoteaddbtpassword = entity.getRemoteaddbtpassword();
        if (remoteaddbtpassword != null) {
            stmt.bindLong(30, remoteaddbtpassword ? 1L : 0L);
        }

        Boolean updatebtpassword = entity.getUpdatebtpassword();
        if (updatebtpassword != null) {
            stmt.bindLong(31, updatebtpassword ? 1L : 0L);
        }

        Boolean deletebtpassword = entity.getDeletebtpassword();
        if (deletebtpassword != null) {
            stmt.bindLong(32, deletebtpassword ? 1L : 0L);
        }

        Boolean addidpassword = entity.getAddidpassword();
        if (addidpassword != null) {
            stmt.bindLong(33, addidpassword ? 1L : 0L);
        }

        Boolean remoteaddidpassword = entity.getRemoteaddidpassword();
        if (remoteaddidpassword != null) {
            stmt.bindLong(34, remoteaddidpassword ? 1L : 0L);
        }

        Boolean updateidpassword = entity.getUpdateidpassword();
        if (updateidpassword != null) {
            stmt.bindLong(35, updateidpassword ? 1L : 0L);
        }

        Boolean deleteidpassword = entity.getDeleteidpassword();
        if (deleteidpassword != null) {
            stmt.bindLong(36, deleteidpassword ? 1L : 0L);
        }

        Boolean adduser = entity.getAdduser();
        if (adduser != null) {
            stmt.bindLong(37, adduser ? 1L : 0L);
        }

        Boolean updateuser = entity.getUpdateuser();
        if (updateuser != null) {
            stmt.bindLong(38, updateuser ? 1L : 0L);
        }

        Boolean deleteuser = entity.getDeleteuser();
        if (deleteuser != null) {
            stmt.bindLong(39, deleteuser ? 1L : 0L);
        }

        Boolean btopen = entity.getBtopen();
        if (btopen != null) {
            stmt.bindLong(40, btopen ? 1L : 0L);
        }

        Boolean idopen = entity.getIdopen();
        if (idopen != null) {
            stmt.bindLong(41, idopen ? 1L : 0L);
        }

        Boolean digitalopen = entity.getDigitalopen();
        if (digitalopen != null) {
            stmt.bindLong(42, digitalopen ? 1L : 0L);
        }

        Boolean fingerprintopen = entity.getFingerprintopen();
        if (fingerprintopen != null) {
            stmt.bindLong(43, fingerprintopen ? 1L : 0L);
        }

        Boolean nfcopen = entity.getNfcopen();
        if (nfcopen != null) {
            stmt.bindLong(44, nfcopen ? 1L : 0L);
        }

        Boolean remoteopen = entity.getRemoteopen();
        if (remoteopen != null) {
            stmt.bindLong(45, remoteopen ? 1L : 0L);
        }

        Boolean faceopen = entity.getFaceopen();
        if (faceopen != null) {
            stmt.bindLong(46, faceopen ? 1L : 0L);
        }

        Boolean digitalidopen = entity.getDigitalidopen();
        if (digitalidopen != null) {
            stmt.bindLong(47, digitalidopen ? 1L : 0L);
        }

        Boolean remoteaddfacepassword = entity.getRemoteaddfacepassword();
        if (remoteaddfacepassword != null) {
            stmt.bindLong(48, remoteaddfacepassword ? 1L : 0L);
        }

        Boolean addfacepassword = entity.getAddfacepassword();
        if (addfacepassword != null) {
            stmt.bindLong(49, addfacepassword ? 1L : 0L);
        }

        Boolean deletefacepassword = entity.getDeletefacepassword();
        if (deletefacepassword != null) {
            stmt.bindLong(50, deletefacepassword ? 1L : 0L);
        }

        Boolean setlockgroup = entity.getSetlockgroup();
        if (setlockgroup != null) {
            stmt.bindLong(51, setlockgroup ? 1L : 0L);
        }

        // From here the types alternate. groupid and configwifi bind as strings at indices 52 and
        // 53, locked binds as 1 or 0 at index 54, and the last three strings bind at 55 to 57.
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(52, groupid);
        }

        String configwifi = entity.getConfigwifi();
        if (configwifi != null) {
            stmt.bindString(53, configwifi);
        }

        Boolean locked = entity.getLocked();
        if (locked != null) {
            stmt.bindLong(54, locked ? 1L : 0L);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(55, id);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(56, deviceid);
        }

        // Index 57 is the highest, giving one slot for each Properties entry. A new field would
        // need index 58 here and in the SQLiteStatement overload, plus a column in createTable.
        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(57, devicetype);
        }
    }

    /**
     * Performs the same binding against Android's SQLiteStatement instead of the greenDAO Database
     * statement. The two bodies are line-for-line equal and must be edited together. Otherwise
     * rows written through one statement type would store different columns than rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DevicePermission entity) {
        // Cleared for the same reason as in the other overload: values left over from an earlier
        // bind would otherwise fill the slots skipped for null fields.
        stmt.clearBindings();

        // As in the other overload, a null uid stays unbound, so SQLite assigns the row id on
        // insert.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        String groupname = entity.getGroupname();
        if (groupname != null) {
            stmt.bindString(2, groupname);
        }

        Boolean opendoor = entity.getOpendoor();
        if (opendoor != null) {
            stmt.bindLong(3, opendoor ? 1L : 0L);
        }

        Boolean editworkmode = entity.getEditworkmode();
        if (editworkmode != null) {
            stmt.bindLong(4, editworkmode ? 1L : 0L);
        }

        Boolean checklogs = entity.getChecklogs();
        if (checklogs != null) {
            stmt.bindLong(5, checklogs ? 1L : 0L);
        }

        Boolean moving = entity.getMoving();
        if (moving != null) {
            stmt.bindLong(6, moving ? 1L : 0L);
        }

        Boolean adddigitalpassword = entity.getAdddigitalpassword();
        if (adddigitalpassword != null) {
            stmt.bindLong(7, adddigitalpassword ? 1L : 0L);
        }

        Boolean remoteadddigitalpassword = entity.getRemoteadddigitalpassword();
        if (remoteadddigitalpassword != null) {
            stmt.bindLong(8, remoteadddigitalpassword ? 1L : 0L);
        }

        Boolean deletedigitalpassword = entity.getDeletedigitalpassword();
        if (deletedigitalpassword != null) {
            stmt.bindLong(9, deletedigitalpassword ? 1L : 0L);
        }

        Boolean updatedigitalpassword = entity.getUpdatedigitalpassword();
        if (updatedigitalpassword != null) {
            stmt.bindLong(10, updatedigitalpassword ? 1L : 0L);
        }

        Boolean addnfcpassword = entity.getAddnfcpassword();
        if (addnfcpassword != null) {
            stmt.bindLong(11, addnfcpassword ? 1L : 0L);
        }

        Boolean remoteaddnfcpassword = entity.getRemoteaddnfcpassword();
        if (remoteaddnfcpassword != null) {
            stmt.bindLong(12, remoteaddnfcpassword ? 1L : 0L);
        }

        Boolean deletenfcpassword = entity.getDeletenfcpassword();
        if (deletenfcpassword != null) {
            stmt.bindLong(13, deletenfcpassword ? 1L : 0L);
        }

        Boolean updatenfcpassword = entity.getUpdatenfcpassword();
        if (updatenfcpassword != null) {
            stmt.bindLong(14, updatenfcpassword ? 1L : 0L);
        }

        Boolean addfingerprintpassword = entity.getAddfingerprintpassword();
        if (addfingerprintpassword != null) {
            stmt.bindLong(15, addfingerprintpassword ? 1L : 0L);
        }

        Boolean remoteaddfingerprintpassword = entity.getRemoteaddfingerprintpassword();
        if (remoteaddfingerprintpassword != null) {
            stmt.bindLong(16, remoteaddfingerprintpassword ? 1L : 0L);
        }

        Boolean deletefingerprintpassword = entity.getDeletefingerprintpassword();
        if (deletefingerprintpassword != null) {
            stmt.bindLong(17, deletefingerprintpassword ? 1L : 0L);
        }

        Boolean updatefingerprintpassword = entity.getUpdatefingerprintpassword();
        if (updatefingerprintpassword != null) {
            stmt.bindLong(18, updatefingerprintpassword ? 1L : 0L);
        }

        Boolean battery = entity.getBattery();
        if (battery != null) {
            stmt.bindLong(19, battery ? 1L : 0L);
        }

        Boolean wificonfig = entity.getWificonfig();
        if (wificonfig != null) {
            stmt.bindLong(20, wificonfig ? 1L : 0L);
        }

        Boolean serversetting = entity.getServersetting();
        if (serversetting != null) {
            stmt.bindLong(21, serversetting ? 1L : 0L);
        }

        Boolean editname = entity.getEditname();
        if (editname != null) {
            stmt.bindLong(22, editname ? 1L : 0L);
        }

        Boolean adddigitalpasswordduring = entity.getAdddigitalpasswordduring();
        if (adddigitalpasswordduring != null) {
            stmt.bindLong(23, adddigitalpasswordduring ? 1L : 0L);
        }

        Boolean remoteunlock = entity.getRemoteunlock();
        if (remoteunlock != null) {
            stmt.bindLong(24, remoteunlock ? 1L : 0L);
        }

        Boolean sharepassword = entity.getSharepassword();
        if (sharepassword != null) {
            stmt.bindLong(25, sharepassword ? 1L : 0L);
        }

        Boolean silence = entity.getSilence();
        if (silence != null) {
            stmt.bindLong(26, silence ? 1L : 0L);
        }

        Boolean getofflinelockpassword = entity.getGetofflinelockpassword();
        if (getofflinelockpassword != null) {
            stmt.bindLong(27, getofflinelockpassword ? 1L : 0L);
        }

        Boolean controlpassword = entity.getControlpassword();
        if (controlpassword != null) {
            stmt.bindLong(28, controlpassword ? 1L : 0L);
        }

        Boolean addbtpassword = entity.getAddbtpassword();
        if (addbtpassword != null) {
            stmt.bindLong(29, addbtpassword ? 1L : 0L);
        }

        Boolean remoteaddbtpassword = entity.getRemoteaddbtpassword();
        if (remoteaddbtpassword != null) {
            stmt.bindLong(30, remoteaddbtpassword ? 1L : 0L);
        }

        Boolean updatebtpassword = entity.getUpdatebtpassword();
        if (updatebtpassword != null) {
            stmt.bindLong(31, updatebtpassword ? 1L : 0L);
        }

        Boolean deletebtpassword = entity.getDeletebtpassword();
        if (deletebtpassword != null) {
            stmt.bindLong(32, deletebtpassword ? 1L : 0L);
        }

        Boolean addidpassword = entity.getAddidpassword();
        if (addidpassword != null) {
            stmt.bindLong(33, addidpassword ? 1L : 0L);
        }

        Boolean remoteaddidpassword = entity.getRemoteaddidpassword();
        if (remoteaddidpassword != null) {
            stmt.bindLong(34, remoteaddidpassword ? 1L : 0L);
        }

        Boolean updateidpassword = entity.getUpdateidpassword();
        if (updateidpassword != null) {
            stmt.bindLong(35, updateidpassword ? 1L : 0L);
        }

        Boolean deleteidpassword = entity.getDeleteidpassword();
        if (deleteidpassword != null) {
            stmt.bindLong(36, deleteidpassword ? 1L : 0L);
        }

        Boolean adduser = entity.getAdduser();
        if (adduser != null) {
            stmt.bindLong(37, adduser ? 1L : 0L);
        }

        Boolean updateuser = entity.getUpdateuser();
        if (updateuser != null) {
            stmt.bindLong(38, updateuser ? 1L : 0L);
        }

        Boolean deleteuser = entity.getDeleteuser();
        if (deleteuser != null) {
            stmt.bindLong(39, deleteuser ? 1L : 0L);
        }

        Boolean btopen = entity.getBtopen();
        if (btopen != null) {
            stmt.bindLong(40, btopen ? 1L : 0L);
        }

        Boolean idopen = entity.getIdopen();
        if (idopen != null) {
            stmt.bindLong(41, idopen ? 1L : 0L);
        }

        Boolean digitalopen = entity.getDigitalopen();
        if (digitalopen != null) {
            stmt.bindLong(42, digitalopen ? 1L : 0L);
        }

        Boolean fingerprintopen = entity.getFingerprintopen();
        if (fingerprintopen != null) {
            stmt.bindLong(43, fingerprintopen ? 1L : 0L);
        }

        Boolean nfcopen = entity.getNfcopen();
        if (nfcopen != null) {
            stmt.bindLong(44, nfcopen ? 1L : 0L);
        }

        Boolean remoteopen = entity.getRemoteopen();
        if (remoteopen != null) {
            stmt.bindLong(45, remoteopen ? 1L : 0L);
        }

        Boolean faceopen = entity.getFaceopen();
        if (faceopen != null) {
            stmt.bindLong(46, faceopen ? 1L : 0L);
        }

        Boolean digitalidopen = entity.getDigitalidopen();
        if (digitalidopen != null) {
            stmt.bindLong(47, digitalidopen ? 1L : 0L);
        }

        Boolean remoteaddfacepassword = entity.getRemoteaddfacepassword();
        if (remoteaddfacepassword != null) {
            stmt.bindLong(48, remoteaddfacepassword ? 1L : 0L);
        }

        Boolean addfacepassword = entity.getAddfacepassword();
        if (addfacepassword != null) {
            stmt.bindLong(49, addfacepassword ? 1L : 0L);
        }

        Boolean deletefacepassword = entity.getDeletefacepassword();
        if (deletefacepassword != null) {
            stmt.bindLong(50, deletefacepassword ? 1L : 0L);
        }

        Boolean setlockgroup = entity.getSetlockgroup();
        if (setlockgroup != null) {
            stmt.bindLong(51, setlockgroup ? 1L : 0L);
        }

        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(52, groupid);
        }

        String configwifi = entity.getConfigwifi();
        if (configwifi != null) {
            stmt.bindString(53, configwifi);
        }

        Boolean locked = entity.getLocked();
        if (locked != null) {
            stmt.bindLong(54, locked ? 1L : 0L);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(55, id);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(56, deviceid);
        }

        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(57, devicetype);
        }
    }

    /**
     * Reads only the key column at the given offset and returns null when _id is NULL. The offset
     * lets the base class read rows in which this table's columns do not start at cursor column 0.
     * For example, with offset 5 the key is read from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DevicePermission readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity by passing 57 values to the DevicePermission constructor in
        // ordinal order, where cursor column offset plus n holds Property n. Each value is null
        // when its column is NULL. Booleans are read with getShort and compared with 0, so a
        // stored 1 gives true, 0 gives false, and any other non-zero integer also gives true. The
        // argument order must match the ordinals exactly, because swapping two Boolean arguments
        // would still compile and would silently swap the two flags.
        DevicePermission entity = new DevicePermission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupname
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // opendoor
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // editworkmode
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // checklogs
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // moving
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // adddigitalpassword
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // remoteadddigitalpassword
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // deletedigitalpassword
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // updatedigitalpassword
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // addnfcpassword
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // remoteaddnfcpassword
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // deletenfcpassword
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // updatenfcpassword
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // addfingerprintpassword
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // remoteaddfingerprintpassword
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // deletefingerprintpassword
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // updatefingerprintpassword
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // battery
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // wificonfig
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // serversetting
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // editname
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // adddigitalpasswordduring
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // remoteunlock
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // sharepassword
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // silence
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // getofflinelockpassword
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // controlpassword
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // addbtpassword
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // remoteaddbtpassword
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // updatebtpassword
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // deletebtpassword
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // addidpassword
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // remoteaddidpassword
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // updateidpassword
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // deleteidpassword
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // adduser
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // updateuser
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // deleteuser
            cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // btopen
            cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // idopen
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // digitalopen
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // fingerprintopen
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // nfcopen
            cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // remoteopen
            cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // faceopen
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // digitalidopen
            cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // remoteaddfacepassword
            cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // addfacepassword
            cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // deletefacepassword
            cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // setlockgroup
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // groupid
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // configwifi
            cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // locked
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // id
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // deviceid
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56) // devicetype
        );
        // Every field of the returned object comes from the row, since the constructor receives
        // all 57 columns.
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DevicePermission entity, int offset) {
        // Overwrites every field of an existing entity with the row at offset, uid included. A
        // NULL column sets its field to null rather than keeping the old value, so after the call
        // the object matches the row exactly. Booleans follow the same getShort-not-zero rule as
        // the constructor variant.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpendoor(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEditworkmode(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setChecklogs(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setMoving(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAdddigitalpassword(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setRemoteadddigitalpassword(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeletedigitalpassword(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setUpdatedigitalpassword(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAddnfcpassword(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setRemoteaddnfcpassword(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDeletenfcpassword(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setUpdatenfcpassword(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setAddfingerprintpassword(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setRemoteaddfingerprintpassword(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setDeletefingerprintpassword(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setUpdatefingerprintpassword(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setBattery(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setWificonfig(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setServersetting(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setEditname(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setAdddigitalpasswordduring(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setRemoteunlock(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setSharepassword(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setSilence(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setGetofflinelockpassword(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setControlpassword(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setAddbtpassword(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setRemoteaddbtpassword(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setUpdatebtpassword(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setDeletebtpassword(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setAddidpassword(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setRemoteaddidpassword(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setUpdateidpassword(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setDeleteidpassword(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        entity.setAdduser(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        entity.setUpdateuser(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setDeleteuser(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setBtopen(cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0);
        entity.setIdopen(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0);
        entity.setDigitalopen(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setFingerprintopen(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setNfcopen(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        entity.setRemoteopen(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0);
        entity.setFaceopen(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setDigitalidopen(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setRemoteaddfacepassword(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setAddfacepassword(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setDeletefacepassword(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0);
        entity.setSetlockgroup(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0);
        entity.setGroupid(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setConfigwifi(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setLocked(cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0);
        entity.setId(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setDeviceid(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        // The last read is at offset plus 56, so the cursor must expose at least offset plus 57
        // columns for this row.
        entity.setDevicetype(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DevicePermission entity, long rowId) {
        // Copies the row id that SQLite assigned into uid, so the entity now passes hasKey and can
        // be updated or deleted by key. The same value is returned as the Long key. For example,
        // if 7 is the highest id the table has ever used, an insert with a null uid gets row id 8,
        // and entity.getUid() then returns 8.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DevicePermission entity) {
        // A null entity yields a null key instead of an exception. Otherwise this returns uid,
        // which is still null for an entity that has not been inserted or loaded.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DevicePermission entity) {
        // Unlike getKey, this reads entity directly, so the entity must be non-null. It returns
        // true once uid has been set, whether by updateKeyAfterInsert, by readEntity or by the
        // caller.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class's update operations write to existing rows of this
        // table, locating each row by its uid.
        return true;
    }
    
    /** Internal query to resolve the "permissionList" to-many relationship of DeviceResult. */
    public List<DevicePermission> _queryDeviceResult_PermissionList(String deviceid) {
        // The lock covers only the one-time creation of the shared query. When two threads make
        // their first call together, just one of them builds it and the other sees the finished
        // field.
        synchronized (this) {
            if (deviceResult_PermissionListQuery == null) {
                QueryBuilder<DevicePermission> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0 for the DEVICEID condition without fixing a
                // value. The real device id is supplied on each call by setParameter, so the query
                // is built once and reused for every device.
                queryBuilder.where(Properties.Deviceid.eq(null));
                deviceResult_PermissionListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance tied to the calling thread, so setting its
        // parameter cannot change the value another thread is using. That is why this step can run
        // outside the synchronized block.
        Query<DevicePermission> query = deviceResult_PermissionListQuery.forCurrentThread();
        // Fills slot 0, the query's only parameter. For example, calling with "A1" loads the rows
        // whose DEVICEID column equals "A1".
        query.setParameter(0, deviceid);
        // list() runs the query and turns each matching row into a DevicePermission through
        // readEntity. No match yields an empty list. The builder sets no ordering, so the order of
        // the rows is not specified.
        return query.list();
    }

}
