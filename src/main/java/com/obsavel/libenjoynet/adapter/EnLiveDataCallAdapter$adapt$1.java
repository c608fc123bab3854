/*
 * LiveData subclass whose onActive runs the base LiveData activation before throwing.
 */
package com.obsavel.libenjoynet.adapter;

import androidx.lifecycle.LiveData;

public final class EnLiveDataCallAdapter$adapt$1  extends LiveData<Object> {

    @Override
    public final void onActive() {
        super.onActive();
        throw null;
    }

}
