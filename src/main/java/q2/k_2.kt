// Maps one corner size to another (obfuscated name, implemented by SettingFeedbackHandler).
package q2

import app.core.c_2

/**
 * Not declared a fun interface, so Kotlin lambdas can't implement it directly; Java lambdas can.
 */
interface k_2 {
    fun a(input: c_2): c_2
}
