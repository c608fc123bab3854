package com.obsavel.libenjoydb;

import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style signatures: the Continuation receives the result, and the returned Object is
 * either that result or the coroutine suspension marker.
 */
public interface EnStoreDao {

    Object query(SupportSQLiteQuery query, Continuation continuation);

    Object queryMulti(SupportSQLiteQuery query, Continuation continuation);

    Object insert(EnStoreEntity objects, Continuation continuation);

    Object inserts(EnStoreEntity[] objects, Continuation continuation);

    Object delete(EnStoreEntity objects, Continuation continuation);

    Object deletes(EnStoreEntity[] objects, Continuation continuation);

    Object update(EnStoreEntity objects, Continuation continuation);

    Object insertIfNotExists(EnStoreEntity objects, Continuation continuation);

    Object updates(EnStoreEntity[] objects, Continuation continuation);
}
