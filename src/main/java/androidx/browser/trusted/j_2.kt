package androidx.browser.trusted

/** FloatingUtils posts the same mute action under this name (kind 11). */
typealias j_2 = d_2
