/*
 * Persists GuardUser objects in the GUARD_USER table through greenDAO's AbstractDao, following the
 * same scheme as GuardPasswordDao. The only column is the auto-increment _id. bindValues binds it
 * when set and readEntity reads it back. updateKeyAfterInsert stores the row id SQLite picked when
 * the entity had none.
 */
package com.pelretra.dabai.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelretra.dabai.bean.guard.GuardUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GuardUserDao extends AbstractDao<GuardUser, Long> {

    public static final String TABLENAME = "GUARD_USER";

    /**
     * Properties of entity GuardUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Sole property; its ordinal 0 is both the cursor offset and, plus one, the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuardUserDao(DaoConfig config) {
        super(config);
    }

    public GuardUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A one-column table: every row holds only its row id, so any new field needs this
        // statement, Properties, bindValues and readEntity changed together.
        db.execSQL("CREATE TABLE " + constraint + "\"GUARD_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GUARD_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuardUser entity) {
        // Clearing first ensures a null id binds as NULL instead of keeping the id from the last
        // entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When the id is null, SQLite fills _id with a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuardUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuardUser readEntity(Cursor cursor, int offset) {
        // A NULL _id column yields an entity whose id is null.
        GuardUser entity = new GuardUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuardUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuardUser entity, long rowId) {
        // Stores the assigned row id in the entity, so later calls see hasKey as true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuardUser entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuardUser entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
