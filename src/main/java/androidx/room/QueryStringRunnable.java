/*
 * Defers a call on a QueryInterceptorDatabase that takes one SQL string. Mode 0 calls N and every
 * other mode calls b, each with the database and string stored at construction.
 */
package androidx.room;

public final class QueryStringRunnable implements Runnable {

    public final int mode;

    public final QueryInterceptorDatabase database;

    public final String sql;


    /**
     * The mode comes last in the argument list.
     */
    public QueryStringRunnable(QueryInterceptorDatabase queryInterceptorDatabase, String str, int i) {
        this.mode = i;
        this.database = queryInterceptorDatabase;
        this.sql = str;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        QueryInterceptorDatabase database2 = this.database;
        String str = this.sql;
        switch (mode) {
            case 0:
                QueryInterceptorDatabase.N(database2, str);
                return;
            default:
                QueryInterceptorDatabase.b(database2, str);
                return;
        }
    }
}
