/*
 * Defers a call to one of six static methods of QueryInterceptorDatabase, each given only the
 * stored database. Modes 0 to 4 pick c, O, s, j and H in that order, and every other mode value
 * runs M. Nothing is checked at construction, so any out-of-range mode, negative ones included,
 * ends in M.
 */
package androidx.room;

public final class QueryInterceptorRunnable implements Runnable {

    public final int mode;

    public final QueryInterceptorDatabase database;

    public QueryInterceptorRunnable(QueryInterceptorDatabase queryInterceptorDatabase, int i) {
        this.mode = i;
        this.database = queryInterceptorDatabase;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        QueryInterceptorDatabase database = this.database;
        switch (mode) {
            case 0:
                QueryInterceptorDatabase.c(database);
                return;
            case 1:
                QueryInterceptorDatabase.O(database);
                return;
            case 2:
                QueryInterceptorDatabase.s(database);
                return;
            case 3:
                QueryInterceptorDatabase.j(database);
                return;
            case 4:
                QueryInterceptorDatabase.H(database);
                return;
            default:
                QueryInterceptorDatabase.M(database);
                return;
        }
    }
}
