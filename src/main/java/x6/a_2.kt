// Provides a value on demand (obfuscated name, implemented by SettingFeedbackHandler).
package x6

interface a_2 {
    /**
     * The return type is Any, so the value is never null.
     */
    fun get(): Any
}
