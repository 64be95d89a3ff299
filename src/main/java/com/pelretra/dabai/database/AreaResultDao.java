/*
 * Maps AreaResult objects to the AREA_RESULT table for greenDAO, keyed by the text code instead of
 * a row id. Properties, createTable, both bindValues overloads and both readEntity methods list
 * the four columns in one order: a property with ordinal n is bound at statement index n + 1 and
 * read at cursor position offset + n. The DaoSession given to the two-argument constructor is
 * handed to entities through attachEntity.
 */
package com.pelretra.dabai.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelretra.dabai.bean.result.AreaResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AreaResultDao extends AbstractDao<AreaResult, String> {

    public static final String TABLENAME = "AREA_RESULT";

    /**
     * Properties of entity AreaResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Code is the primary key (fourth argument true) and a String, which is why the DAO's key
         * type is String.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ParentCode = new Property(2, String.class, "parentCode", false, "PARENT_CODE");
        /**
         * Level is a primitive int, so it is always bound and read without a null check, matching
         * its NOT NULL column.
         */
        public final static Property Level = new Property(3, int.class, "level", false, "LEVEL");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor, attachEntity
     * hands null to entities.
     */
    private DaoSession daoSession;

    public AreaResultDao(DaoConfig config) {
        super(config);
    }

    public AreaResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AREA_RESULT\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_CODE\" TEXT," + // 2: parentCode
                "\"LEVEL\" INTEGER NOT NULL );"); // 3: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AreaResult entity) {
        // Clearing first makes each field skipped below bind as NULL instead of keeping the
        // previous row's value on a reused statement; a null code therefore meets the NOT NULL key
        // and the insert fails.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(3, parentCode);
        }

        // Example: level 2 is bound at index 4 for ordinal 3, and readEntity reads it back from
        // offset + 3.
        stmt.bindLong(4, entity.getLevel());
    }

    /**
     * Same bindings as the DatabaseStatement overload; greenDAO calls one or the other by
     * statement type, so both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AreaResult entity) {
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(3, parentCode);
        }

        stmt.bindLong(4, entity.getLevel());
    }

    @Override
    protected final void attachEntity(AreaResult entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the code key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AreaResult readEntity(Cursor cursor, int offset) {
        AreaResult entity = new AreaResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentCode
            cursor.getInt(offset + 3) // level
        );
        return entity;
    }

    /**
     * Refills an existing object in place, in the same column order as the constructor call above;
     * NULL columns overwrite current values with null.
     */
    @Override
    public void readEntity(Cursor cursor, AreaResult entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(AreaResult entity, long rowId) {
        // The SQLite rowId is ignored because the key is the code the caller set, which is already
        // on the entity.
        return entity.getCode();
    }

    @Override
    public String getKey(AreaResult entity) {
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AreaResult entity) {
        // An entity with a null code counts as having no key.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }

}
