// Stand-in for an obfuscated internal under Guava's package: the subtitle download's callback holder (context, kind, loading-dialog ref, list dialog).
package com.google.common.reflect

class x(@JvmField val d: Any?, @JvmField val kind: Int, @JvmField val e: Any?, @JvmField val f: Any?)
