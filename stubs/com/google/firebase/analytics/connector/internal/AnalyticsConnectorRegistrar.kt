// Stand-in for Firebase Analytics' connector registrar (com.google.firebase:firebase-analytics), not served here:
// the Firebase component system is not rebuilt, so the connector it builds for a container is the container itself.
package com.google.firebase.analytics.connector.internal

object AnalyticsConnectorRegistrar {
    @JvmStatic
    fun `_lambda$getComponents$0`(container: Any): Any = container
}
