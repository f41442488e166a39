/*
 * Adapts an Android SQLiteDatabase to the m2.a_2 interface by forwarding each call to the wrapped
 * database. Compiled statements come back wrapped in FrameworkSqliteStatement. Queries run through
 * rawQueryWithFactory with a QueryCursorFactory, so the query object can act on the compiled
 * SQLiteQuery before its cursor is built. Transactions are the delegate's own, so callers follow
 * its beginTransaction, setTransactionSuccessful, endTransaction sequence.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import j.r_2;

import java.io.IOException;
import java.util.List;

public final class FrameworkSqliteDatabase implements m2.a_2 {
    /**
     * A shared empty selection-argument array is passed with every query, so rawQueryWithFactory
     * itself supplies no arguments.
     */
    public static final String[] NO_ARGS = new String[0];
    public final SQLiteDatabase mDelegate;

    public FrameworkSqliteDatabase(SQLiteDatabase databaseDelegate) {
        this.mDelegate = databaseDelegate;
    }

    @Override
    public void beginTransaction() {
        this.mDelegate.beginTransaction();
    }

    @Override
    public void close() throws IOException {
        this.mDelegate.close();
    }

    @Override
    public m2.e_2 compileStatement(String sql) {
        return new FrameworkSqliteStatement(this.mDelegate.compileStatement(sql));
    }

    public List<Pair<String, String>> getAttachedDatabases() {
        return this.mDelegate.getAttachedDbs();
    }

    @Override
    public void endTransaction() {
        this.mDelegate.endTransaction();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        this.mDelegate.execSQL(sql);
    }

    // Runs the given statement text with its bind arguments.
    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        this.mDelegate.execSQL(sql, bindArgs);
    }

    @Override
    public boolean inTransaction() {
        return this.mDelegate.inTransaction();
    }

    @Override
    public boolean isOpen() {
        return this.mDelegate.isOpen();
    }

    @Override
    public void setTransactionSuccessful() {
        this.mDelegate.setTransactionSuccessful();
    }

    @Override
    public Cursor query(String query) {
        // A plain SQL string is wrapped in r_2 and sent down the same path as any other query
        // object.
        return query(new r_2(query));
    }

    @Override
    public Cursor query(m2.d supportQuery) {
        // d() supplies the SQL text and the edit table is null; a new factory is made per call so
        // its callback receives this particular query object.
        return this.mDelegate.rawQueryWithFactory(
                new QueryCursorFactory(supportQuery), supportQuery.d(),
                NO_ARGS, null);
    }

}
