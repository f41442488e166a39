package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Stand-in for SQLCipher's SQLiteDatabase (its native code runs only on Android) on the platform's
 * android.database.sqlite, without encryption: passwords are accepted and ignored. "ATTACH ... KEY"
 * attaches a plain file and sqlcipher_export copies the schema and rows into it, as SQLCipher does
 * less the cipher. Only the members the app calls.
 */
public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Does nothing, unlike SQLCipher's loadLibs, which loads its native libraries; the platform's
     * SQLite used here needs none.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    public void rawExecSQL(String sql) {
        java.util.regex.Matcher export = java.util.regex.Pattern
                .compile("(?i)SELECT\\s+sqlcipher_export\\('(\\w+)'\\)").matcher(sql);
        if (export.find()) {
            export(export.group(1));
        } else {
            db.execSQL(sql.replaceAll("(?i)\\s+KEY\\s+'[^']*'", ""));
        }
    }

    private void export(String target) {
        // Only rows of type table are copied, so indexes, views and triggers are left out, whereas
        // SQLCipher's sqlcipher_export copies those too.
        try (Cursor tables = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
            while (tables.moveToNext()) {
                String name = tables.getString(0);
                db.execSQL(tables.getString(1).replaceFirst("(?i)CREATE\\s+TABLE\\s+", "CREATE TABLE " + target + "."));
                db.execSQL("INSERT INTO " + target + ".\"" + name + "\" SELECT * FROM main.\"" + name + "\"");
            }
        }
        db.execSQL("PRAGMA " + target + ".user_version = " + db.getVersion());
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return db.update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return db.delete(table, where, args);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }
}
