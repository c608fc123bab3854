// The subscription server's calls; fetchSubscriptionStatus (FetchSubscriptionStatus.kt) is one of them.
package com.sysalor.googlepay.data.net.server

/**
 * This is one shared instance that holds no state.
 */
object ServerFunctionsImpl
