// Stand-in for Firebase's library-version record (com.google.firebase:firebase-common, not served here): a library's
// name and version, and the form that reads the version from the app's Context.
package com.google.firebase.platforminfo

data class LibraryVersion(val libraryName: String, val version: String) {
    companion object {
        @JvmStatic
        fun create(name: String, version: String): LibraryVersion = LibraryVersion(name, version)
    }
}

object LibraryVersionComponent {
    /** Reads a library's version from a context. */
    fun interface VersionExtractor<T> {
        fun extract(context: T): String
    }
}
