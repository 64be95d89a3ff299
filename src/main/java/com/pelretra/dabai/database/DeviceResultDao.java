/*
 * Maps DeviceResult objects to rows of the DEVICE_RESULT SQLite table through greenDAO's
 * AbstractDao, which calls the methods here when it inserts, updates, loads or refreshes entities.
 * Writes go through bindValues, which copies each non-null field into a statement parameter. Reads
 * go through readEntity, which rebuilds an entity from cursor columns. Both keep one fixed column
 * order that createTable also uses. Two list fields are turned into JSON text by a nested Gson
 * converter on the way in and parsed back on the way out, and the key is the SQLite row id, copied
 * into the entity after each insert.
 */
package com.pelretra.dabai.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelretra.dabai.bean.result.DeviceResult;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a Long id held in the _id column; an entity whose id is still null has not been given a
 * row yet.
 */
public class DeviceResultDao extends AbstractDao<DeviceResult, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable write into their
     * SQL.
     */
    public static final String TABLENAME = "DEVICE_RESULT";

    /**
     * Properties of entity DeviceResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. readEntity reads it at cursor
         * offset plus that number, and bindValues binds it at that number plus one, so Id is read
         * at offset + 0 and bound at 1. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Deviceid = new Property(1, String.class, "deviceid", false, "DEVICEID");
        public final static Property Devicemodel = new Property(2, String.class, "devicemodel", false, "DEVICEMODEL");
        public final static Property Devicetype = new Property(3, String.class, "devicetype", false, "DEVICETYPE");
        public final static Property Owner = new Property(4, String.class, "owner", false, "OWNER");
        public final static Property Battery = new Property(5, String.class, "battery", false, "BATTERY");
        public final static Property Mac = new Property(6, String.class, "mac", false, "MAC");
        public final static Property Btname = new Property(7, String.class, "btname", false, "BTNAME");
        public final static Property Btpassword = new Property(8, String.class, "btpassword", false, "BTPASSWORD");
        public final static Property Btopenpassword = new Property(9, String.class, "btopenpassword", false, "BTOPENPASSWORD");
        public final static Property Mynickname = new Property(10, String.class, "mynickname", false, "MYNICKNAME");
        public final static Property Dianxinplatformid = new Property(11, String.class, "dianxinplatformid", false, "DIANXINPLATFORMID");
        public final static Property Platform = new Property(12, String.class, "platform", false, "PLATFORM");
        /**
         * Declared Boolean but kept in an INTEGER column as 1 or 0, the same scheme IsShow uses.
         */
        public final static Property IsOverdue = new Property(13, Boolean.class, "isOverdue", false, "IS_OVERDUE");
        public final static Property Firmwaresetting = new Property(14, String.class, "firmwaresetting", false, "FIRMWARESETTING");
        public final static Property Secretcode = new Property(15, String.class, "secretcode", false, "SECRETCODE");
        public final static Property Firmwareversion = new Property(16, String.class, "firmwareversion", false, "FIRMWAREVERSION");
        /**
         * Declared as String because the column holds the JSON text made by StringListConverter,
         * not the list the entity exposes; query conditions built from this property or from Rentp
         * compare against that text.
         */
        public final static Property Mygroup = new Property(17, String.class, "mygroup", false, "MYGROUP");
        public final static Property Rentp = new Property(18, String.class, "rentp", false, "RENTP");
        public final static Property IsShow = new Property(19, Boolean.class, "isShow", false, "IS_SHOW");
        public final static Property Sequence = new Property(20, Long.class, "sequence", false, "SEQUENCE");
        public final static Property Workmode = new Property(21, String.class, "workmode", false, "WORKMODE");
        public final static Property Lastlogin = new Property(22, String.class, "lastlogin", false, "LASTLOGIN");
        public final static Property CurrentLoginId = new Property(23, String.class, "currentLoginId", false, "CURRENT_LOGIN_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Separate converter objects for the MYGROUP and RENTP columns; each holds its own Gson
     * instance.
     */
    private final StringListConverter mygroupConverter = new StringListConverter();
    private final StringListConverter rentpConverter = new StringListConverter();

    public DeviceResultDao(DaoConfig config) {
        super(config);
    }

    public DeviceResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, the bind indices and the readEntity
        // argument order; adding or moving a column means changing all of them together.
        // AUTOINCREMENT on _id keeps SQLite from reusing row ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICEID\" TEXT," + // 1: deviceid
                "\"DEVICEMODEL\" TEXT," + // 2: devicemodel
                "\"DEVICETYPE\" TEXT," + // 3: devicetype
                "\"OWNER\" TEXT," + // 4: owner
                "\"BATTERY\" TEXT," + // 5: battery
                "\"MAC\" TEXT," + // 6: mac
                "\"BTNAME\" TEXT," + // 7: btname
                "\"BTPASSWORD\" TEXT," + // 8: btpassword
                "\"BTOPENPASSWORD\" TEXT," + // 9: btopenpassword
                "\"MYNICKNAME\" TEXT," + // 10: mynickname
                "\"DIANXINPLATFORMID\" TEXT," + // 11: dianxinplatformid
                "\"PLATFORM\" TEXT," + // 12: platform
                "\"IS_OVERDUE\" INTEGER," + // 13: isOverdue
                "\"FIRMWARESETTING\" TEXT," + // 14: firmwaresetting
                "\"SECRETCODE\" TEXT," + // 15: secretcode
                "\"FIRMWAREVERSION\" TEXT," + // 16: firmwareversion
                "\"MYGROUP\" TEXT," + // 17: mygroup
                "\"RENTP\" TEXT," + // 18: rentp
                "\"IS_SHOW\" INTEGER," + // 19: isShow
                "\"SEQUENCE\" INTEGER," + // 20: sequence
                "\"WORKMODE\" TEXT," + // 21: workmode
                "\"LASTLOGIN\" TEXT," + // 22: lastlogin
                "\"CURRENT_LOGIN_ID\" TEXT );"); // 23: currentLoginId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_RESULT\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for one entity: parameter n receives the field whose
     * Property ordinal is n - 1, for example secretcode (ordinal 15) goes to parameter 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceResult entity) {
        // Statements are reused between entities, so clearing first makes every field skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so _id gets NULL and SQLite picks a new row id; a set id is
        // written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(2, deviceid);
        }

        String devicemodel = entity.getDevicemodel();
        if (devicemodel != null) {
            stmt.bindString(3, devicemodel);
        }

        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(4, devicetype);
        }

        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(5, owner);
        }

        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(6, battery);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(7, mac);
        }

        String btname = entity.getBtname();
        if (btname != null) {
            stmt.bindString(8, btname);
        }

        String btpassword = entity.getBtpassword();
        if (btpassword != null) {
            stmt.bindString(9, btpassword);
        }

        String btopenpassword = entity.getBtopenpassword();
        if (btopenpassword != null) {
            stmt.bindString(10, btopenpassword);
        }

        String mynickname = entity.getMynickname();
        if (mynickname != null) {
            stmt.bindString(11, mynickname);
        }

        String dianxinplatformid = entity.getDianxinplatformid();
        if (dianxinplatformid != null) {
            stmt.bindString(12, dianxinplatformid);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(13, platform);
        }

        Boolean isOverdue = entity.getIsOverdue();
        if (isOverdue != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(14, isOverdue ? 1L : 0L);
        }

        String firmwaresetting = entity.getFirmwaresetting();
        if (firmwaresetting != null) {
            stmt.bindString(15, firmwaresetting);
        }

        String secretcode = entity.getSecretcode();
        if (secretcode != null) {
            stmt.bindString(16, secretcode);
        }

        String firmwareversion = entity.getFirmwareversion();
        if (firmwareversion != null) {
            stmt.bindString(17, firmwareversion);
        }

        ArrayList<String> mygroup = entity.getMygroup();
        if (mygroup != null) {
            // The list is written as JSON text, so a list holding "a" and "b" becomes ["a","b"]
            // and an empty list becomes []. A null list skips the converter and leaves the column
            // NULL.
            stmt.bindString(18, mygroupConverter.convertToDatabaseValue(mygroup));
        }

        ArrayList<String> rentp = entity.getRentp();
        if (rentp != null) {
            stmt.bindString(19, rentpConverter.convertToDatabaseValue(rentp));
        }

        Boolean isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(20, isShow ? 1L : 0L);
        }

        Long sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(21, sequence);
        }

        String workmode = entity.getWorkmode();
        if (workmode != null) {
            stmt.bindString(22, workmode);
        }

        String lastlogin = entity.getLastlogin();
        if (lastlogin != null) {
            stmt.bindString(23, lastlogin);
        }

        String currentLoginId = entity.getCurrentLoginId();
        if (currentLoginId != null) {
            stmt.bindString(24, currentLoginId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement; a
     * column change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceResult entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(2, deviceid);
        }

        String devicemodel = entity.getDevicemodel();
        if (devicemodel != null) {
            stmt.bindString(3, devicemodel);
        }

        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(4, devicetype);
        }

        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(5, owner);
        }

        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(6, battery);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(7, mac);
        }

        String btname = entity.getBtname();
        if (btname != null) {
            stmt.bindString(8, btname);
        }

        String btpassword = entity.getBtpassword();
        if (btpassword != null) {
            stmt.bindString(9, btpassword);
        }

        String btopenpassword = entity.getBtopenpassword();
        if (btopenpassword != null) {
            stmt.bindString(10, btopenpassword);
        }

        String mynickname = entity.getMynickname();
        if (mynickname != null) {
            stmt.bindString(11, mynickname);
        }

        String dianxinplatformid = entity.getDianxinplatformid();
        if (dianxinplatformid != null) {
            stmt.bindString(12, dianxinplatformid);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(13, platform);
        }

        Boolean isOverdue = entity.getIsOverdue();
        if (isOverdue != null) {
            stmt.bindLong(14, isOverdue ? 1L : 0L);
        }

        String firmwaresetting = entity.getFirmwaresetting();
        if (firmwaresetting != null) {
            stmt.bindString(15, firmwaresetting);
        }

        String secretcode = entity.getSecretcode();
        if (secretcode != null) {
            stmt.bindString(16, secretcode);
        }

        String firmwareversion = entity.getFirmwareversion();
        if (firmwareversion != null) {
            stmt.bindString(17, firmwareversion);
        }

        ArrayList<String> mygroup = entity.getMygroup();
        if (mygroup != null) {
            stmt.bindString(18, mygroupConverter.convertToDatabaseValue(mygroup));
        }

        ArrayList<String> rentp = entity.getRentp();
        if (rentp != null) {
            stmt.bindString(19, rentpConverter.convertToDatabaseValue(rentp));
        }

        Boolean isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(20, isShow ? 1L : 0L);
        }

        Long sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(21, sequence);
        }

        String workmode = entity.getWorkmode();
        if (workmode != null) {
            stmt.bindString(22, workmode);
        }

        String lastlogin = entity.getLastlogin();
        if (lastlogin != null) {
            stmt.bindString(23, lastlogin);
        }

        String currentLoginId = entity.getCurrentLoginId();
        if (currentLoginId != null) {
            stmt.bindString(24, currentLoginId);
        }
    }

    @Override
    protected final void attachEntity(DeviceResult entity) {
        super.attachEntity(entity);
        // Hands the session stored in daoSession to each entity the base class attaches.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, otherwise its long value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceResult readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, reading each column at offset + ordinal and passing
        // the values in the constructor's parameter order. A nonzero offset lets these columns
        // start later in a wider joined row, so with offset 5 deviceid is read from column 6.
        // Every NULL column becomes a null field.
        DeviceResult entity = new DeviceResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devicemodel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devicetype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // owner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // battery
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mac
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // btname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // btpassword
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // btopenpassword
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mynickname
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dianxinplatformid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // platform
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isOverdue
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // firmwaresetting
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // secretcode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // firmwareversion
            cursor.isNull(offset + 17) ? null : mygroupConverter.convertToEntityProperty(cursor.getString(offset + 17)), // mygroup
            cursor.isNull(offset + 18) ? null : rentpConverter.convertToEntityProperty(cursor.getString(offset + 18)), // rentp
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isShow
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // sequence
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // workmode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lastlogin
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // currentLoginId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceResult entity, int offset) {
        // Overwrites every field of an existing instance, using the same offsets and null rules as
        // the constructor-based overload, so fields whose columns are NULL are set to null rather
        // than kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevicemodel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevicetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBattery(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMac(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBtname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBtpassword(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBtopenpassword(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMynickname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDianxinplatformid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlatform(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // IS_OVERDUE is read as a short and compared with 0, so a stored 1 becomes true, 0 becomes
        // false and NULL stays null.
        entity.setIsOverdue(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setFirmwaresetting(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSecretcode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFirmwareversion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // MYGROUP and RENTP hold JSON arrays; the text is parsed back into an ArrayList only when
        // the column is not NULL, so the converter never sees a null.
        entity.setMygroup(cursor.isNull(offset + 17) ? null : mygroupConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setRentp(cursor.isNull(offset + 18) ? null : rentpConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setIsShow(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setSequence(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setWorkmode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLastlogin(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCurrentLoginId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceResult entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes by key
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceResult entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceResult entity) {
        // Expects a non-null entity; true once an id was set by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Keeps a list of strings in one TEXT column as a JSON array. */
    private static class StringListConverter implements PropertyConverter<ArrayList<String>, String> {
        /**
         * Captures the full generic type ArrayList<String> so Gson rebuilds a list of strings; a
         * plain class literal would lose the element type to erasure.
         */
        private static final Type TYPE = new TypeToken<ArrayList<String>>() {
        }.getType();
        private final Gson gson = new Gson();

        @Override
        public ArrayList<String> convertToEntityProperty(String databaseValue) {
            // Parses JSON text such as ["a","b"] back into a two-element list in the same order.
            return gson.fromJson(databaseValue, TYPE);
        }

        @Override
        public String convertToDatabaseValue(ArrayList<String> entityProperty) {
            // Writes the elements in list order, so a later read returns them in that order.
            return gson.toJson(entityProperty);
        }
    }

}
