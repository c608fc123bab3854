// Project lambda class placed in this package by the first commit (not androidx's own): one
// Runnable whose kind picks what it runs. Kind 27: the Firebase components subscriber's pending
// events, handed on once publishing is enabled (DispatchRunnable kind 18).
package androidx.core.view.inputmethod

import subscription.Subscriber

class a_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            27 -> {
                val subscriber = target as Subscriber
                while (true) {
                    // Only the poll holds the lock, and each event runs outside it. The loop stops
                    // when pending is empty.
                    val event = synchronized(subscriber.pending) { subscriber.pending.poll() } ?: break
                    event.run()
                }
            }
        }
    }
}
