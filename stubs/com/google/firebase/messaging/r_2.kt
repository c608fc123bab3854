// Stand-in for an obfuscated Firebase Messaging internal: the subtitle search's holder, whose fields its users cast to what they keep there.
package com.google.firebase.messaging

class r_2 {
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    @JvmField var f: Any? = null
}
