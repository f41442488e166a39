/*
 * Supplies the cursor for a raw query, first handing the compiled SQLiteQuery, wrapped in
 * FrameworkSqliteProgram, to the support query's e().
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final m2.d mSupportQuery;

    public QueryCursorFactory(m2.d supportQuery) {
        mSupportQuery = supportQuery;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
            SQLiteQuery query) {
        // Calling e() before the cursor is built means any bind or close calls it makes on the
        // wrapper act on this query before rows are read.
        mSupportQuery.e(new FrameworkSqliteProgram(query));
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
