package com.sysalor.googlepay.data

import kotlinx.coroutines.CoroutineScope

class SubscriptionRepository {
    /**
     * Returns a coroutine block rather than running it; invoking the block always throws
     * NullPointerException, so the emptiness check is never reached.
     */
    fun fetchSubscriptionStatus(): suspend CoroutineScope.() -> Unit = {
        // the subscription lookup always fails with a NullPointerException
        val subscriptions: List<*> = throw NullPointerException()
        if (subscriptions.isNotEmpty()) {
            throw NullPointerException()
        }
    }
}
