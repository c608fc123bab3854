/*
 * Defers a call on a QueryInterceptorDatabase that needs a query together with its
 * QueryInterceptorProgram. Mode 0 runs P and any other mode runs Q; both get the database, query
 * and program captured by the constructor, in that order. The constructor takes the mode last,
 * after the three objects, and stores everything as given.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class QueryProgramRunnable implements Runnable {

    public final int mode;

    public final QueryInterceptorDatabase database;

    public final SupportSQLiteQuery query;

    public final QueryInterceptorProgram program;

    public QueryProgramRunnable(QueryInterceptorDatabase queryInterceptorDatabase, SupportSQLiteQuery supportSQLiteQuery, QueryInterceptorProgram queryInterceptorProgram, int i) {
        this.mode = i;
        this.database = queryInterceptorDatabase;
        this.query = supportSQLiteQuery;
        this.program = queryInterceptorProgram;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        QueryInterceptorDatabase database2 = this.database;
        SupportSQLiteQuery query2 = this.query;
        QueryInterceptorProgram program2 = this.program;
        switch (mode) {
            case 0:
                QueryInterceptorDatabase.P(database2, query2, program2);
                return;
            default:
                QueryInterceptorDatabase.Q(database2, query2, program2);
                return;
        }
    }
}
