// Stand-in for an obfuscated Firebase Messaging internal: an intent and the task completed once it is handled.
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class d0_2(@JvmField val a: Intent) {
    @JvmField val b = TaskCompletionSource<Void?>()
}
