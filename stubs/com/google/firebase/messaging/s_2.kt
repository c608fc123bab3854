// Stand-in for an obfuscated Firebase Messaging internal: a holder whose fields its users cast to what they keep there.
package com.google.firebase.messaging

class s_2 {
    @JvmField var a: Any? = null
    @JvmField var b_3: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
}
