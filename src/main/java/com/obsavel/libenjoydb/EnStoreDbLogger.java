/*
 * Subclass of a_2 whose k() reports LogCategory.LC_STORE_DB; one shared instance is built at level
 * 3 and reused.
 */
package com.obsavel.libenjoydb;

import com.bumptech.glide.load.engine.bitmap_recycle.a_2;
import com.obsavel.libgeneral.log.LogCategory;

public final class EnStoreDbLogger  extends a_2 {


    public EnStoreDbLogger(int level) {
        super(level);
    }

    @Override
    public final LogCategory k() {
        return LogCategory.LC_STORE_DB;
    }
    public static final EnStoreDbLogger instance = new EnStoreDbLogger(3);
}
