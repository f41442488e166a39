/*
 * Forwards bind and close calls from the m2.c_2 interface to a wrapped SQLiteProgram, so one
 * wrapper serves both compiled statements and the SQLiteQuery handled in QueryCursorFactory. Bind
 * indexes follow SQLite's convention of starting at 1.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

public class FrameworkSqliteProgram implements m2.c_2 {
    public final SQLiteProgram mDelegate;

    public FrameworkSqliteProgram(SQLiteProgram delegate) {
        mDelegate = delegate;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        mDelegate.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        mDelegate.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        mDelegate.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        mDelegate.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        mDelegate.bindString(index, value);
    }

    @Override
    public void close() {
        mDelegate.close();
    }
}
