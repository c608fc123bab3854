// Stand-in for an obfuscated Firebase Crashlytics internal (keys collector): the fields DispatchRunnable reads.
package com.google.firebase.messaging

import metadata.KeysMap
import userdata.UserMetadata
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class m_2(@JvmField val e: UserMetadata, @JvmField val b: Boolean) {
    @JvmField val c = AtomicMarkableReference(KeysMap(), false)
    @JvmField val d = AtomicReference<Runnable?>(null)
}
