// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn.library.greendao,
// not served here): keeps each listed table's rows across the drop and re-create of the schema.
// Each table is copied to a temporary table, the listener drops and creates all tables, and the
// columns that the old and new tables share are copied back; a new NOT NULL column without a
// default gets 0 or an empty text.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MigrationHelper {

    public static boolean DEBUG = false;
    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /** One column of a table: its type, and whether it must hold a value that it has no default for. */
    private static final class Column {
        final String type;
        final boolean needsValue;

        Column(String type, boolean needsValue) {
            this.type = type;
            this.needsValue = needsValue;
        }
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        List<String> saved = new ArrayList<>();
        for (String table : tables) {
            if (!tableExists(db, table)) continue;
            String temp = table + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            db.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
            saved.add(table);
            log("saved " + table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            Map<String, Column> oldColumns = columns(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> defaults = new ArrayList<>();
            for (Map.Entry<String, Column> column : columns(db, table).entrySet()) {
                boolean kept = oldColumns.containsKey(column.getKey());
                if (!kept && !column.getValue().needsValue) continue;
                if (into.length() > 0) {
                    into.append(", ");
                    select.append(", ");
                }
                into.append(quote(column.getKey()));
                if (kept) {
                    select.append(quote(column.getKey()));
                } else {
                    select.append('?');
                    String type = column.getValue().type.toUpperCase(Locale.US);
                    defaults.add(type.contains("INT") || type.contains("REAL") || type.contains("FLOA")
                            || type.contains("DOUB") ? (Object) 0 : "");
                }
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp), defaults.toArray());
            }
            db.execSQL("DROP TABLE " + quote(temp));
            log("restored " + table);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static Map<String, Column> columns(Database db, String table) {
        Map<String, Column> columns = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int name = cursor.getColumnIndex("name");
            int type = cursor.getColumnIndex("type");
            int notNull = cursor.getColumnIndex("notnull");
            int defaultValue = cursor.getColumnIndex("dflt_value");
            int primaryKey = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                boolean needsValue = cursor.getInt(notNull) == 1 && cursor.isNull(defaultValue)
                        && cursor.getInt(primaryKey) == 0;
                columns.put(cursor.getString(name), new Column(cursor.getString(type), needsValue));
            }
        }
        return columns;
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static void log(String message) {
        if (DEBUG) Log.d(TAG, message);
    }
}
