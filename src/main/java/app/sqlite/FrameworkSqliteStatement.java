/*
 * Adds insert and update/delete execution to the bind-forwarding wrapper for an SQLiteStatement.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

public final class FrameworkSqliteStatement extends FrameworkSqliteProgram implements m2.e_2 {
    /**
     * Holds the same object as the parent's field, typed as SQLiteStatement so the execute methods
     * can reach it.
     */
    public final SQLiteStatement mDelegate;
    public FrameworkSqliteStatement(SQLiteStatement delegate) {
        super(delegate);
        mDelegate = delegate;
    }

    @Override
    public int executeUpdateDelete() {
        return mDelegate.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return mDelegate.executeInsert();
    }
}
