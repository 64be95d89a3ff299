/*
 * Rebuilds tables for several DAO classes at once in a fixed order: every existing table is
 * snapshotted before any table is dropped, then all tables are dropped and all recreated, and only
 * then is each snapshot copied back and removed. Each DAO class must expose public static
 * dropTable(Database, boolean) and createTable(Database, boolean), which are found by reflection.
 * Tables absent before the call are created empty and get no copy step.
 */
package com.pelretra.dabai.database;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades tables to the current DAO schema while keeping their rows: each existing table is
 * copied to a temporary table, dropped and recreated through its DAO, and the columns both
 * versions share are copied back.
 */
public final class MigrationHelper {
    /**
     * Appended to a table name to form its snapshot name, for example INSTRUCT_RESULT becomes
     * INSTRUCT_RESULT_TEMP.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // The DaoConfig is built here only to read the table name the DAO class declares.
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                // Removes a snapshot left by an earlier run so CREATE ... AS SELECT does not fail
                // on an existing name.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
                copied.add(table);
            }
        }
        // Dropping with ifExists true tolerates tables that never existed; creating afterwards
        // with ifNotExists false cannot collide, since every table was just dropped.
        callStatic(daoClasses, "dropTable", db, true);
        callStatic(daoClasses, "createTable", db, false);
        for (String table : copied) {
            String temp = table + TEMP_SUFFIX;
            List<String> columns = columnsOf(db, table);
            // Keeps only the columns present in both versions; for example, old columns _id, A, B
            // and new columns _id, B, C leave _id and B to copy.
            columns.retainAll(columnsOf(db, temp));
            // With no shared columns, no rows are copied and the snapshot is still dropped, so the
            // recreated table stays empty.
            if (!columns.isEmpty()) {
                String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
                StringBuilder targets = new StringBuilder(names);
                StringBuilder values = new StringBuilder(names);
                try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        // A new column that is NOT NULL, has no default and is not the key would
                        // make the INSERT fail, so it is added with the literal 0; for example, a
                        // newly added EDITTIME INTEGER NOT NULL column receives 0 in every copied
                        // row.
                        if (!columns.contains(name) && cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) == 1
                                && cursor.isNull(cursor.getColumnIndexOrThrow("dflt_value"))
                                && cursor.getInt(cursor.getColumnIndexOrThrow("pk")) == 0) {
                            targets.append(",\"").append(name).append("\"");
                            values.append(",0");
                        }
                    }
                }
                db.execSQL("INSERT INTO \"" + table + "\" (" + targets + ") SELECT " + values + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            // COUNT(*) always yields one row, so the check is whether that count is above zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        // LIMIT 0 returns no rows but still exposes the column names, which is all that is needed
        // here.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        }
    }

    private static void callStatic(Class<? extends AbstractDao<?, ?>>[] daoClasses, String method, Database db,
                                   boolean flag) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // The target is null because the methods are static; any reflection failure,
                // including an exception thrown inside the invoked method, is rethrown as
                // IllegalStateException naming the method and DAO.
                daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(method + " failed for " + daoClass.getSimpleName(), e);
            }
        }
    }
}
