/*
 * Writes subscription status records through the DAO. Each method first calls the DAO's
 * updateActiveSubscriptionStatus and only then inserts either one status or a whole list, so the
 * update always comes before the insert.
 */
package com.sysalor.googlepay.data.disk

import app.adapter.TrackDao
import app.core.AppHelper
import com.sysalor.googlepay.data.SubscriptionStatus

class LocalDataSource(private val dao: TrackDao)  {
    companion object {
        @Volatile
        private var instance: LocalDataSource? = null
        private val lockPool = AppHelper(4)

    }
    suspend fun insertSubscription(status: SubscriptionStatus)  {

        dao.updateActiveSubscriptionStatus()
        dao.insertSubscriptionStatus(status)
    }
    suspend fun updateSubscriptions(subscriptions: List<SubscriptionStatus>)  {
        dao.updateActiveSubscriptionStatus()
        dao.insertSubscriptionStatusList(subscriptions)
    }
}
