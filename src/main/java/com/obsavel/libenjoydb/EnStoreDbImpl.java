package com.obsavel.libenjoydb;

import kotlin.coroutines.Continuation;

import remove.watermark.watermarkremove.db.MediaSaveInfo;

/**
 * Each call checks its input first and returns a DbSimpleResult with a negative code at once; only
 * valid input is queued through the base class.
 */
public final  class EnStoreDbImpl  extends EnBaseDbExecute {
    public EnStoreDbImpl(){}
    public EnStoreDbImpl(Class apiClass) {
        this.apiClass = apiClass;
    }

    /**
     * Codes differ per operation: -2 null or empty SQL, -3 delete, -4 update, -5 insert.
     */
    public  final Object delete(EnStoreEntity store, Continuation continuation) {
        if (store == null){
            return new DbSimpleResult(-3,"删除对象为空");
        }
        return queueSimple(new EnStoreDb$delete$3(store,null),continuation);
    }


    public  final Object insertIfNotExists(EnStoreEntity store, Continuation continuation) {
        if (store == null){
            return new DbSimpleResult(-5,"插入对象为空");
        }
        return queueSimple(new EnStoreDb$insertIfNotExists$3(store,null),continuation);
    }

    public  final Object query(String sql, Continuation continuation) {
        // A null and an empty SQL string give the same -2 result.
        if (sql == null || (sql.length() == 0)){
            return new DbSimpleResult(-2,"SQL语句为空");
        }
        return queueData(new EnStoreDb$query$3(sql,null),continuation);
    }

    public  final Object queryMulti(String sql, Continuation continuation) {
        if (sql == null || (sql.length() == 0)){
            return new DbSimpleResult(-2,"SQL语句为空");
        }
        return queueListData(new EnStoreDb$queryMulti$3(sql,null),continuation);
    }

    public  final Object update(MediaSaveInfo store, Continuation continuation) {
        if (store == null){
            return new DbSimpleResult(-4,"修改对象为空");
        }
        return queueSimple(new EnStoreDb$update$3(store,null),continuation);
    }
}
